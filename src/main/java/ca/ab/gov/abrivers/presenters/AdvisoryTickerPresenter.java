/*
 * Builds the entry list for the advisory ticker from five sources: a low-flow summary, minor-basin
 * high-flow streams, high-flow polylines, a spring runoff advisory and forecaster comments. Each
 * public setter rebuilds its own slot and then calls updateEntries, which merges the slots,
 * substitutes a single no-advisory entry when all are empty, sorts, and pushes the result to the
 * View. Icons, colours and description text come from the View, so it must be non-null before any
 * setter runs. setForecasterComments reads the high-flow slot, so its outcome depends on whether
 * setAdvisoryManifest was called first.
 */
package ca.ab.gov.abrivers.presenters;

import android.text.Html;

import ca.ab.gov.abrivers.model.AdvisoryLevel;
import ca.ab.gov.abrivers.model.AdvisoryManifest;
import ca.ab.gov.abrivers.model.BasinLowFlowAdvisory;
import ca.ab.gov.abrivers.model.BasinStatus;
import ca.ab.gov.abrivers.model.ForecasterManifest;
import ca.ab.gov.abrivers.model.HighFlowPolylineResponse;
import ca.ab.gov.abrivers.model.SpringRunoffAdvisory;
import ca.ab.gov.abrivers.model.StreamStatus;
import ca.ab.gov.abrivers.utils.CompoundComparator;
import ca.ab.gov.abrivers.viewmodel.AdvisoryTickerStatusViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdvisoryTickerPresenter {

  /**
   * Callbacks the presenter uses for resources and formatting, plus the two UI updates it
   * triggers.
   */
  public interface View {
    int getLowFlowIconResourceId();

    int getLowFlowNumberColor();

    int getHighFlowIconResourceId();

    int getForecasterCommentsIconResourceId();

    String formatHighFlowTickerDescription(String advisoryText, String basinName);

    void updateEntries(List<AdvisoryTickerStatusViewModel> entries);

    /**
     * Called only when the ticker moves from showing the no-advisory entry to showing real
     * entries.
     */
    void transition();
  }

  private final View view;
  private final List<AdvisoryTickerStatusViewModel> lowFlowStatuses;
  private final List<AdvisoryTickerStatusViewModel> highFlowStatuses;
  /**
   * Merged list handed to the view; the same object is cleared and refilled on every update, so
   * the view holds a live reference.
   */
  private final List<AdvisoryTickerStatusViewModel> statusList;
  /**
   * One reused instance so updateEntries can detect it in the previous list and fire the
   * transition.
   */
  private final AdvisoryTickerStatusViewModel noAdvisoryStatus;
  /**
   * Null whenever comments should be hidden.
   */
  private AdvisoryTickerStatusViewModel forecasterComments = null;
  private final List<AdvisoryTickerStatusViewModel> highFlowPolylineStatuses;

  /**
   * Null until a spring runoff advisory arrives, and reset to null when its status is "off".
   */
  private AdvisoryTickerStatusViewModel springRunoffStatus;

  public AdvisoryTickerPresenter(View view) {
    this.view = view;
    this.statusList = new ArrayList<>();
    this.highFlowStatuses = new ArrayList<>();
    this.lowFlowStatuses = new ArrayList<>();
    this.noAdvisoryStatus = new AdvisoryTickerStatusViewModel();
    this.highFlowPolylineStatuses = new ArrayList<>();

    this.noAdvisoryStatus.setAdvisoryLevel(AdvisoryLevel.NO_ADVISORY);
  }

  public void show() {
    updateEntries();
  }

  public void setAdvisoryManifest(AdvisoryManifest advisoryManifest) {
    // A null manifest leaves the existing high- and low-flow entries untouched but still refreshes
    // the view. A manifest without minor basin status keeps the old high-flow entries.
    if (advisoryManifest != null) {
      List<BasinStatus> minorHighFlowStatus = advisoryManifest.getMinorBasinStatus();
      if (minorHighFlowStatus != null) {
        setHighFlowStatus(minorHighFlowStatus);
      }
      setLowFlowStatus(advisoryManifest);
    }
    updateEntries();
  }

  public void setHighFlowPolylines(HighFlowPolylineResponse polylineResponse) {
    // A null response or null stream list keeps the previous polyline entries.
    if (polylineResponse != null && polylineResponse.getStreamStatus() != null) {
      highFlowPolylineStatuses.clear();
      List<Integer> alertIdList = new ArrayList<>();
      for (StreamStatus streamStatus : polylineResponse.getStreamStatus()) {
        // Deduplicates by alert id, so the first stream with a given id wins and later ones are
        // skipped. The advisory level must be non-null for getLabel.
        if (alertIdList.contains(streamStatus.getAlertId())) continue;

        alertIdList.add(streamStatus.getAlertId());
        AdvisoryTickerStatusViewModel status = new AdvisoryTickerStatusViewModel();

        status.setIconResourceId(view.getHighFlowIconResourceId());
        status.setAdvisoryLevel(streamStatus.getAdvisoryLevel());
        status.setDescription(view.formatHighFlowTickerDescription(
          escapeHtml(streamStatus.getAdvisoryLevel().getLabel()),
          escapeHtml(streamStatus.getName())));
        highFlowPolylineStatuses.add(status);
      }
    }
    updateEntries();
  }

  private void updateEntries() {
    // The previous contents are copied before clearing because statusList is the same object the
    // view holds.
    List<AdvisoryTickerStatusViewModel> oldEntries = new ArrayList<>(statusList);
    statusList.clear();

    if (lowFlowStatuses != null) {
      statusList.addAll(lowFlowStatuses);
    }

    if (highFlowStatuses != null) {
      statusList.addAll(highFlowStatuses);
    }

    if (highFlowPolylineStatuses != null) {
      statusList.addAll(highFlowPolylineStatuses);
    }

    if (springRunoffStatus != null) {
      statusList.add(springRunoffStatus);
    }

    if (forecasterComments != null) {
      statusList.add(forecasterComments);
    }

    if (statusList.isEmpty()) {
      statusList.add(noAdvisoryStatus);
    }

    // Collections.sort is stable, so entries that compare equal keep the insertion order above:
    // low flow, high flow, polylines, spring runoff, then forecaster comments.
    if (statusList.size() > 1) {
      sort(statusList);
    }

    view.updateEntries(statusList);

    // Example: the old list is [no advisory] and the new one is [low-flow summary], so transition
    // fires. Going back to no advisory does not trigger it.
    if (oldEntries.contains(noAdvisoryStatus) && !statusList.contains(noAdvisoryStatus)) {
      view.transition();
    }
  }

  /**
   * Orders entries by advisory level, then by description, by reusing the StreamStatus
   * comparators.
   */
  private void sort(List<AdvisoryTickerStatusViewModel> statusList) {
    final CompoundComparator<StreamStatus> streamStatusComparator =
      new CompoundComparator<>(StreamStatus.ADVISORY_LEVEL_COMPARATOR,
        StreamStatus.NAME_COMPARATOR);

    Collections.sort(statusList, new Comparator<AdvisoryTickerStatusViewModel>() {
      @Override
      public int compare(AdvisoryTickerStatusViewModel lhs,
                         AdvisoryTickerStatusViewModel rhs) {
        // Two fresh StreamStatus objects are built on every comparison, so sorting allocates in
        // proportion to the comparison count.
        return streamStatusComparator.compare(
          createStreamStatus(lhs),
          createStreamStatus(rhs));
      }
    });
  }

  private StreamStatus createStreamStatus(AdvisoryTickerStatusViewModel viewModel) {
    String description = viewModel.getDescription();
    // A null description becomes an empty string, so the name comparator never sees null.
    description = description == null ? "" : description;

    StreamStatus streamStatus = new StreamStatus();
    streamStatus.setName(description);
    streamStatus.setAdvisoryLevel(viewModel.getAdvisoryLevel());

    return streamStatus;
  }

  /**
   * Produces at most one summary entry, not one per basin. A null or empty advisory list removes
   * the low-flow entry.
   */
  private void setLowFlowStatus(AdvisoryManifest advisoryManifest) {
    lowFlowStatuses.clear();
    List<BasinLowFlowAdvisory> basins = advisoryManifest.getLowFlowAdvisories();
    if (basins != null && basins.size() != 0) {
      AdvisoryTickerStatusViewModel advisoryStatus = new AdvisoryTickerStatusViewModel();
      advisoryStatus.setAdvisoryLevel(AdvisoryLevel.LOW_STREAMFLOW_ADVISORY);
      advisoryStatus.setIconResourceId(view.getLowFlowIconResourceId());
      advisoryStatus.setDescription(escapeHtml(advisoryManifest.getLowFlowAdvisoriesTickerSummary()));
      advisoryStatus.setNumberOfAdvisoriesInEffectVisible(true);
      // The count is all WMA advisories across basins; for example, three basins with five WMA
      // advisories show one entry numbered 5.
      advisoryStatus.setNumberOfAdvisoriesInEffect(advisoryManifest.getAllWmaAdvisories().size());
      advisoryStatus.setNumberOfAdvisoriesInEffectColor(view.getLowFlowNumberColor());

      lowFlowStatuses.add(advisoryStatus);
    }
  }

  private void setHighFlowStatus(List<BasinStatus> highFlowStatuses) {
    this.highFlowStatuses.clear();
    List<Integer> alertIdList = new ArrayList<>();
    for (BasinStatus basinStatus : highFlowStatuses) {
      List<StreamStatus> streamStatuses = basinStatus.getStreamStatuses();
      // A basin with no stream list adds no entries.
      if (streamStatuses == null) continue;
      for (StreamStatus streamStatus : streamStatuses) {
        // Alert ids are deduplicated across all basins, not just within one.
        if (alertIdList.contains(streamStatus.getAlertId())) continue;

        alertIdList.add(streamStatus.getAlertId());
        AdvisoryTickerStatusViewModel status = new AdvisoryTickerStatusViewModel();

        status.setIconResourceId(view.getHighFlowIconResourceId());
        status.setAdvisoryLevel(streamStatus.getAdvisoryLevel());
        status.setDescription(view.formatHighFlowTickerDescription(
          escapeHtml(streamStatus.getAdvisoryLevel().getLabel()),
          escapeHtml(streamStatus.getName())));
        this.highFlowStatuses.add(status);
        // This mutates the manifest's own StreamStatus, and it does so only for streams that were
        // not skipped as duplicates.
        streamStatus.setDisplayOrder(basinStatus.getDisplayOrder());
      }
    }
  }

  /**
   * The manifest must be non-null, since its description is read whenever the entry is shown.
   */
  public void setForecasterComments(ForecasterManifest forecasterManifest) {
    if (shouldDisplayForecasterComments(forecasterManifest)) {
      AdvisoryTickerStatusViewModel forecasterCommentsStatus = new AdvisoryTickerStatusViewModel();

      forecasterCommentsStatus.setAdvisoryLevel(AdvisoryLevel.FORECASTER_COMMENTS);
      forecasterCommentsStatus.setIconResourceId(view.getForecasterCommentsIconResourceId());
      forecasterCommentsStatus.setDescription(escapeHtml(forecasterManifest.getCommentsInTickerDescription()));

      forecasterComments = forecasterCommentsStatus;
    } else {
      forecasterComments = null;
    }

    updateEntries();
  }

  private boolean shouldDisplayForecasterComments(ForecasterManifest forecasterManifest) {
    // Any minor-basin high-flow entry forces comments on regardless of the manifest flag. Polyline
    // entries do not count here.
    if (!highFlowStatuses.isEmpty()) return true;
    return forecasterManifest.isCommentsInTicker();
  }

  public void setSpringRunoffAdvisoryEntry(SpringRunoffAdvisory advisory) {
    // Only the exact, case-sensitive status "off" removes the entry; any other status creates it.
    // A null status throws.
    if (advisory.getStatus().equals("off")) {
      springRunoffStatus = null;
    } else {
      AdvisoryTickerStatusViewModel springRunoffAdvisoryTickerStatusViewModel = new AdvisoryTickerStatusViewModel();
      if (advisory.isActive()) {
        springRunoffAdvisoryTickerStatusViewModel.
          setAdvisoryLevel(AdvisoryLevel.SPRING_RUNOFF_ADVISORY_ACTIVE);
      } else {
        springRunoffAdvisoryTickerStatusViewModel.
          setAdvisoryLevel(AdvisoryLevel.SPRING_RUNOFF_ADVISORY_ENDED);
      }

      springRunoffAdvisoryTickerStatusViewModel.setIconResourceId(view.getHighFlowIconResourceId());
      // Html.fromHtml removes all markup and decodes entities, unlike escapeHtml, which only
      // removes paragraph tags.
      String title = Html.fromHtml(springRunoffAdvisoryTickerStatusViewModel.getAdvisoryLevel().getLabel()).toString();
      springRunoffAdvisoryTickerStatusViewModel.setDescription(
        view.formatHighFlowTickerDescription(title, Html.fromHtml(advisory.getSummary()).toString()));

      springRunoffStatus = springRunoffAdvisoryTickerStatusViewModel;
    }

    updateEntries();
  }

  /**
   * The test accessors return the live internal objects, not copies.
   */
  protected List<AdvisoryTickerStatusViewModel> testGetStatusList() {
    return statusList;
  }

  protected AdvisoryTickerStatusViewModel testGetForecasterComments() {
    return forecasterComments;
  }

  protected AdvisoryTickerStatusViewModel testGetSpringRunoffStatus() {
    return springRunoffStatus;
  }

  protected List<AdvisoryTickerStatusViewModel> testGetLowFlowStatuses() {
    return lowFlowStatuses;
  }

  protected List<AdvisoryTickerStatusViewModel> testGetHighFlowStatuses() {
    return highFlowStatuses;
  }

  protected String testEscapeHtml(String html) {
    return escapeHtml(html);
  }

  /**
   * Removes only literal lowercase <p> and </p> tags, so "<p>Low flow</p>" becomes "Low flow" and
   * other tags remain. Null input throws.
   */
  private String escapeHtml(String html) {
    html = html.replace("<p>", "");
    html = html.replace("</p>", "");

    return html;
  }
}
