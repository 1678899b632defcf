/*
 * Holds one station's time-series response as mapped by Gson and turns it into sorted rows and
 * display text. getEntries lazily converts the raw data rows into Entry objects, drops all-null
 * rows, caches them and sorts them newest first; getCurrentEntry, the bubble text, date and time
 * methods all build on that order. getStationType maps the station parameter code to a
 * StationType, which picks how the bubble text is built. setHeaderText fills a LinearLayout with
 * one header cell per data column, labelled with its unit.
 */
package ca.ab.gov.abrivers.model;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.ab.gov.abrivers.R;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class StationData {

	@Expose
	@SerializedName("rows")
	private int rows;

	@Expose
	@SerializedName("columns")
	private String columns;

	/**
	 * Each element is either a JSON array (an ArrayList from Gson) whose first item is a timestamp
	 * string, or a JSON object (a LinkedTreeMap) holding values and colours arrays.
	 */
	@Expose
	@SerializedName("data")
	private List<Object> data;

	@Expose
	@SerializedName("station_name")
	private String stationName;

	@Expose
	@SerializedName("stationparameter_name")
	private String stationParameter;

	@Expose
	@SerializedName("ts_name")
	private String name;

    @Expose
    @SerializedName("columnarray")
    private List<String> columnArray;

    @Expose
    @SerializedName("ts_names")
    private List<String> names;

    @Expose
    @SerializedName("stationparameter_names")
    private List<String> stationParameterNames;

	@Expose
	@SerializedName("station_no")
	private String stationNumber;

	@Expose
	@SerializedName("ts_unitsymbol")
	private String unitSymbol;

    @Expose
    @SerializedName("ts_unitsymbols")
    private List<String> unitSymbols;

    /**
     * One map per value column, in column order; Entry reads ts_type, ts_data_sequence, ts_label
     * and ts_units from these maps.
     */
    @Expose
    @SerializedName("ts_metadata")
    private List<Map<String, String>> metaData;

    /**
     * Lazy cache filled by getEntries; null until the first call.
     */
    private List<Entry> entries;

    /**
     * These two formats use the device's default time zone, while parseDate reads timestamps as
     * America/Denver time.
     */
    private final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HH:mm");

    private List<String> dataColumnNames;

	public String getStationNumber() {
		return stationNumber;
	}

	public String getStationName() {
		return stationName;
	}

	public String getStationParameter() {
		// A missing parameter defaults to WS, which getStationType maps to LOW_FLOW.
		return stationParameter == null ? "WS" : stationParameter;
	}

	public String getName() {
		return name;
	}

    @Deprecated
	public String getUnitSymbol() {
		return unitSymbol;
	}

	public int getRows() {
		return rows;
	}

	public String getColumns() {
		return columns;
	}

	public List<Object> getData() {
		return data;
	}

	public List<Entry> getEntries() {
	    // Built once; later calls return the same list even if data changes, and data must be
	    // non-null by the first call.
	    if (entries == null) {
	        entries = new ArrayList<>(data.size());
            for (Object o : data) {
                if (o instanceof ArrayList) {
                    final Object[] arr = ((ArrayList<?>) o).toArray();
                    addEntry(entries, arr);
                } else if (o instanceof LinkedTreeMap) {
                    final LinkedTreeMap map = (LinkedTreeMap) o;
                    final Object[] arr = ((ArrayList) map.get("values")).toArray();
                    final Object[] colours = ((ArrayList) map.get("colours")).toArray();
                    addEntry(entries, arr, colours);
                }
            }
            // Newest first: later code takes index 0 as the latest reading and stops scanning once
            // it passes a cutoff.
            Collections.sort(entries, ENTRY_DESCENDING_COMPARATOR);
        }

	    return entries;
    }

    /**
     * Array rows get no colours and no metadata, so getSourceCompareIndex cannot be used on their
     * entries.
     */
    private void addEntry(final List<Entry> entries, final Object[] arr) {
	    final Entry entry = new Entry(arr, null, null);

	    if (!entry.isEmpty()) {
            entries.add(entry);
        }

    }

    private void addEntry(final List<Entry> entries, final Object[] arr, final Object[] colours) {
        final Entry entry = new Entry(arr, colours, metaData);

        if (!entry.isEmpty()) {
            entries.add(entry);
        }

    }

    public boolean hasData() {
	    return getEntries() != null && getEntries().size() > 0;
    }
    public List<String> getUnitSymbols() {
        // Falls back to a one-element list holding the single unit symbol when the JSON has no
        // unit list, and caches that list.
        if (unitSymbols == null) {
            unitSymbols = new ArrayList<>();
            unitSymbols.add(unitSymbol);
        }
        return unitSymbols;
    }

    public StationType getStationType() {
	    // Matched after upper-casing, so pc and PC both map to PRECIPITATION; any unknown code
	    // gives NONE.
	    final String statParam = getStationParameter().toUpperCase();

	    if (statParam.equals("PC") ||
                statParam.equals("PC2") ||
                statParam.equals("PR-01-HR") ||
                statParam.equals("PR15")) {
	        return StationType.PRECIPITATION;
        } else if (statParam.equals("HG")) {
	        return StationType.LAKE;
        } else if (statParam.equals("SW")) {
	        return StationType.SNOW;
        } else if (statParam.equals("Q")) {
	        return StationType.RIVER;
        } else if (statParam.equals("WS")) {
	        return StationType.LOW_FLOW;
        }

        return StationType.NONE;
	}

    public String getStationDataBubbleText() {

        if (getStationType() == StationType.PRECIPITATION) {

            // lets get the last 6 hours to be the current
            final Calendar cal = Calendar.getInstance();
            // Entry 0 is the newest reading because getEntries sorts descending, so the six-hour
            // window ends at the latest timestamp, not at the current time.
            cal.setTime(getEntries().get(0).timestamp);

            cal.add(Calendar.HOUR, -6);

            final Date timeAgo = cal.getTime();

            double total = 0;

            // Example: newest at 12:00 gives a cutoff of 06:00; rows at 12:00 (1.5) and 09:00
            // (0.5) sum to 2.00, and the row at 06:00 is not after the cutoff, so the loop stops
            // there.
            for (int i = 0; i < getEntries().size(); i++) {
                if (getEntries().get(i).timestamp.after(timeAgo)) {
                    // ok, get its value

                    if (getEntries().get(i).data != null && getEntries().get(i).data[1] != null) {
                        // The value column is cast to Double, which is how Gson reads a JSON
                        // number into an Object field.
                        total = total + (Double) getEntries().get(i).data[1];
                    }

                } else {
                    break;
                }

            }

            // Uses the single unitSymbol field rather than the unit list.
            return String.format("%.2f %s\nlast %d hours", total, unitSymbol, 6);

        } else {
            final StringBuilder bubbleText = new StringBuilder();

            final Entry entry = getCurrentEntry();
            final List<String> symbols = getUnitSymbols();

            if (getStationType() == StationType.LOW_FLOW) {
                // Index of the SourceCompare column in data; 0 means no such column, which leaves
                // the bubble text empty.
                final int index = entry.getSourceCompareIndex();

                if (index != 0) {
                    final String label = entry.getMetadataLabel(index);
                    final String unit = entry.getMetadataUnit(index);
                    final String value = formatValue(entry.data[index]);

                    if (!value.equals("---")) {
                        bubbleText.append(String.format(label + "\n%s %s", value, formatUnit(unit)));
                    } else {
                        bubbleText.append(String.format(label + "\n---"));
                    }
                }
            } else {
                // A null second unit means only the first value column is shown; with two units
                // both values appear, one per line.
                if (symbols.size() >= 2 && symbols.get(1) == null) {
                    bubbleText.append(String.format("%s %s", formatValue(entry.data[1]), formatUnit(symbols.get(0))));

                } else if (symbols.size() >= 2) {
                    bubbleText.append(String.format("%s %s\n", formatValue(entry.data[1]), formatUnit(symbols.get(0))));
                    bubbleText.append(String.format("%s %s", formatValue(entry.data[2]), formatUnit(symbols.get(1))));
                } else {
                    bubbleText.append(String.format("%s %s", formatValue(entry.data[1]), formatUnit(symbols.get(0))));
                }
            }

            // trim removes the trailing space left when formatUnit returns an empty string, e.g.
            // "1.00 " becomes "1.00".
            return bubbleText.toString().trim();
        }
	}

	public String formatValue(Object value) {
        // Null or the text null both give ---; anything else is parsed as a double and rounded to
        // two places, e.g. "3.14159" becomes 3.14, and non-numeric text throws
        // NumberFormatException.
        return  value == null || value.equals("null") ? "---" :
                String.format("%.2f", Double.parseDouble(value.toString()));
    }

	public Entry getCurrentEntry() {
        // Walks newest to oldest and returns the first entry whose timestamp is not in the future,
        // skipping later rows; returns null when there are no entries or every one is in the
        // future.
        final Iterator<Entry> i = getEntries().iterator();

        while (i.hasNext()) {
            final Entry entry = i.next();
            if (entry == null) {
                continue;
            }

            Date date = parseDate((String) entry.data[0]);
            if (date.getTime() <= System.currentTimeMillis()) {
                // get the latest one from the returned data
                return entry;
            }
        }

        return null;
    }

	public String getStationDataBubbleDate() {
	    final Entry entry = getCurrentEntry();
        Date date = null;

        if (entry == null) {
            date = null;
        } else {
            date = parseDate((String) entry.data[0]);
        }

        // Empty string when there is no current entry or its timestamp cannot be parsed.
        return date == null ? "" : mDateFormat.format(date);
	}

	public String getStationDataBubbleTime() {
        final Entry entry = getCurrentEntry();
        Date date = null;

        if (entry == null) {
            date = null;
        } else {
            date = parseDate((String) entry.data[0]);
        }

		return date == null ? "" : mTimeFormat.format(date);
	}

    /**
     * Tries a full date-time first, then a date alone, both read as America/Denver time; returns
     * null for null input or when neither pattern matches.
     */
    private Date parseDate(String dateTime) {

        // yyyy-MM-dd HH:mm:ss part 1 and 2, part 1 being a date and part 2 being time
        Date date = null;
        try {
            SimpleDateFormat analyticsFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            analyticsFormat.setTimeZone(TimeZone.getTimeZone("America/Denver"));
            date = dateTime == null ? null : analyticsFormat.parse(dateTime);
        } catch (Exception e) {
            try {
                SimpleDateFormat analyticsFormat = new SimpleDateFormat("yyyy-MM-dd");
                analyticsFormat.setTimeZone(TimeZone.getTimeZone("America/Denver"));
                date = dateTime == null ? null : analyticsFormat.parse(dateTime);

            } catch (Exception e2) {
                // not parseable
            }
        }

        return date;
    }

    public void setHeaderText(Context context, View view) {
        LinearLayout layout = (LinearLayout) view;
        // Clears earlier cells so repeated calls rebuild the header instead of appending to it.
        layout.removeAllViews();

        // Column names without the leading timestamp column, so columns.get(i - 1) lines up with
        // symbols.get(i - 1).
        List<String> columns = getDataColumns();
        List<String> symbols = getUnitSymbols();

        // One timestamp cell plus one cell per unit symbol; the field is non-null here because
        // getUnitSymbols has just filled it.
        for (int i = 0; i < unitSymbols.size() + 1; i++) {
            final TextView cell = new TextView(context);
            cell.setTextColor(context.getResources().getColor(R.color.black));
            cell.setPadding((int) context.getResources().getDimension(R.dimen.station_data_value_padding),
                    (int) context.getResources().getDimension(R.dimen.station_data_value_padding),
                    (int) context.getResources().getDimension(R.dimen.station_data_value_padding),
                    (int) context.getResources().getDimension(R.dimen.station_data_value_padding));
            cell.setGravity(Gravity.CENTER);

            if (i == 0) {
                cell.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.station_data_timestamp_width), LinearLayout.LayoutParams.MATCH_PARENT));
                cell.setText(context.getResources().getString(R.string.station_data_timestamp));
            } else if (symbols.get(i - 1) != null){
                cell.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.station_data_value_width), LinearLayout.LayoutParams.MATCH_PARENT));

                setHeaderText(cell, columns.get(i - 1), symbols.get(i - 1));
            }

            layout.addView(cell);
        }


    }

    private void setHeaderText(TextView text, String column, String unit) {
        // Example: column Flow with unit m3/s gives Flow (m3/s).
        text.setText(String.format("%s (%s)", column, unit));
    }

    public List<String> getColumnArray() {
        return columnArray;
    }

    public List<String> getDataColumns() {
        // Returns a view of columnArray, not a copy; e.g. [Timestamp, Level, Flow] gives [Level,
        // Flow].
        return columnArray.subList(1, columnArray.size());
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getStationParameterNames() {
        return stationParameterNames;
    }

    public List<Map<String, String>> getMetaData() {
        return metaData;
    }

    public void setColumnArray(List<String> columnArray) {
        // Stores a copy, so later changes to the caller's list do not reach this object.
        this.columnArray = new ArrayList<>(columnArray);
    }

    public void setUnitSymbols(List<String> unitSymbols) {
        this.unitSymbols = unitSymbols;
    }

    public String formatUnit(final String unit) {
        return unit == null ? "" : unit;
    }

	/**
	 * Orders by timestamp, oldest first; a null entry sorts before any non-null one, and two nulls
	 * compare equal.
	 */
	public static final Comparator<Entry> ENTRY_ASCENDING_COMPARATOR = new Comparator<Entry>() {
		@Override
		public int compare(Entry lhs, Entry rhs) {
			if (lhs == null || rhs == null) {
				if (lhs != null) {
					return 1;
				} else if (rhs != null) {
					return -1;
				}

				return 0;
			}

			return lhs.timestamp.compareTo(rhs.timestamp);
		}
	};

	public static final Comparator<Entry> ENTRY_DESCENDING_COMPARATOR = new Comparator<Entry>() {
		@Override
		public int compare(Entry lhs, Entry rhs) {
			// Negates the ascending result, so null entries end up last.
			return -ENTRY_ASCENDING_COMPARATOR.compare(lhs, rhs);
		}
	};

	public enum StationType {LAKE, SNOW, RIVER, NONE, PRECIPITATION, LOW_FLOW};

	/**
	 * Inner (non-static) class so that its constructor can call the outer parseDate.
	 */
	public class Entry {
		// timestamp s(1) s(2) s(3)... s(n)
		// s(0) is the timestamp
		public Object[] data;
        public List<Map<String, String>> metadata;
        public Object[] colors;

        public Date timestamp;

		public Entry(final Object[] data, final Object[] colors, final List<Map<String, String>> metadata) {
			this.data = data;
            this.colors = colors;
            this.metadata = metadata;
			// timestamp is null when data[0] is null or matches neither date pattern.
			timestamp = parseDate((String) data[0]);
		}

        public int getSourceCompareIndex() {
		    // Returns ts_data_sequence of the first metadata map whose ts_type is SourceCompare,
		    // as an index into data; 0 when none matches, which cannot name a value column since
		    // data[0] is the timestamp.
		    final Iterator<Map<String, String>> metadataItr = metadata.iterator();
		    while (metadataItr.hasNext()) {
		        final Map<String, String> next = metadataItr.next();
		        if (next.get("ts_type").equals("SourceCompare")) {
		            return Integer.parseInt(next.get("ts_data_sequence"));
                }
            }

		    return 0;
        }

        public String getMetadataLabel(int index) {
		    // metadata is zero-based over value columns while data index 1 is the first value,
		    // hence index - 1; e.g. index 2 reads metadata.get(1).
		    return metadata.get(index - 1).get("ts_label");
        }

        public String getMetadataUnit(int index) {
            return metadata.get(index - 1).get("ts_units");
        }

        public boolean isEmpty() {
			// True when there is no data or every element, timestamp included, is null; getEntries
			// drops such rows.
			if (data == null || data.length == 0) {
				return true;
			}

			for (int i = 0; i < data.length; i++) {
				if (data[i] != null) {
					return false;
				}
			}

			return true;
		}

		public int getDataSize() {
			return data.length;
		}
	}
}
