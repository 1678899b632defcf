package com.urbanairship;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Airship SDK's AirshipConfigOptions (com.urbanairship). The SDK is not served by
 * Maven Central and its push service is a device and cloud service. Only what UrbanAirshipHelper
 * calls: a Builder that reads airshipconfig.properties from the assets and takes the set values.
 */
public class AirshipConfigOptions {

    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final int notificationAccentColor;
    public final int notificationIcon;
    public final int notificationLargeIcon;

    AirshipConfigOptions(Builder builder) {
        appKey = builder.inProduction ? builder.productionAppKey : builder.developmentAppKey;
        appSecret = builder.inProduction ? builder.productionAppSecret : builder.developmentAppSecret;
        inProduction = builder.inProduction;
        notificationAccentColor = builder.notificationAccentColor;
        notificationIcon = builder.notificationIcon;
        notificationLargeIcon = builder.notificationLargeIcon;
    }

    public static class Builder {
        String developmentAppKey;
        String developmentAppSecret;
        String productionAppKey;
        String productionAppSecret;
        boolean inProduction;
        int notificationAccentColor;
        int notificationIcon;
        int notificationLargeIcon;

        /**
         * Takes the keys and the production flag from assets/airshipconfig.properties.
         */
        public Builder applyDefaultProperties(Context context) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("airshipconfig.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read airshipconfig.properties", e);
            }
            // Only the two key pairs and inProduction are read here; the Airship SDK's builder
            // also takes further settings from the same file, such as the notification icon and
            // accent colour, which this stub leaves at zero unless they are set through the
            // setters.
            developmentAppKey = properties.getProperty("developmentAppKey");
            developmentAppSecret = properties.getProperty("developmentAppSecret");
            productionAppKey = properties.getProperty("productionAppKey");
            productionAppSecret = properties.getProperty("productionAppSecret");
            inProduction = Boolean.parseBoolean(properties.getProperty("inProduction"));
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setNotificationAccentColor(int color) {
            this.notificationAccentColor = color;
            return this;
        }

        public Builder setNotificationIcon(int icon) {
            this.notificationIcon = icon;
            return this;
        }

        public Builder setNotificationLargeIcon(int icon) {
            this.notificationLargeIcon = icon;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
