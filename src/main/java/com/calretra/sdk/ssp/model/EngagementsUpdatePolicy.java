/*
 * Holds the settings that steer how engagements are refreshed and fetched: cache lifetime, silence
 * period, distance and radius thresholds, item limit, image width and coordinate system. Instances
 * are immutable and can only be made through the nested Builder. The Builder starts from fixed
 * defaults and lets callers override any subset through chained setters. Each build() call copies
 * the Builder's current values into a new policy.
 */
package com.calretra.sdk.ssp.model;

import com.calretra.sdk.location.CoordinateSystem;

import java.util.concurrent.TimeUnit;

/**
 * Every field is public and final, so callers read settings directly and a policy cannot change
 * after build().
 */
public class EngagementsUpdatePolicy {
    public final int minDistanceToUpdateEngagements;
    public final long maxCacheTimeMS;
    public final long minutesFurther;
    public final long silencePeriodMS;
    public final int geolocationEngagementsRadius;
    public final int engagementsItemLimit;
    public final int desiredImageWidth;
    public final CoordinateSystem coordinateSystem;

    /**
     * Private so that the Builder is the only way in; arguments arrive in a fixed order, so adding
     * a setting means changing both this signature and build().
     */
    private EngagementsUpdatePolicy(int minDistanceToUpdateEngagements,
                                    long maxCacheTimeMS,
                                    long minutesFurther,
                                    long silencePeriodMS,
                                    int geolocationEngagementsRadius,
                                    int engagementsItemLimit,
                                    int desiredImageWidth,
                                    CoordinateSystem coordinateSystem) {
        this.minDistanceToUpdateEngagements = minDistanceToUpdateEngagements;
        this.maxCacheTimeMS = maxCacheTimeMS;
        this.minutesFurther = minutesFurther;
        this.silencePeriodMS = silencePeriodMS;
        this.geolocationEngagementsRadius = geolocationEngagementsRadius;
        this.engagementsItemLimit = engagementsItemLimit;
        this.desiredImageWidth = desiredImageWidth;
        this.coordinateSystem = coordinateSystem;
    }


    /**
     * Setters return the same builder for chaining, and the builder can be reused after build()
     * because build() copies its values into a new policy rather than handing over its own fields.
     */
    public static class Builder {

        /**
         * Default of 20 minutes converted to milliseconds, giving 1,200,000.
         */
        private Long maxCacheTimeMS = TimeUnit.MILLISECONDS.convert(20, TimeUnit.MINUTES);
        private Long minutesFurther = 40L;
        /**
         * Default of 24 hours, which is 86,400,000 milliseconds.
         */
        private Long silencePeriodMS = TimeUnit.HOURS.toMillis(24);
        /**
         * The numeric fields are boxed but start non-null, and every numeric setter takes a
         * primitive, so none of them can become null and build() unboxes them without a check.
         */
        private Integer minDistanceToUpdateEngagements = 1000;
        private Integer geolocationEngagementsRadius = 20000;
        private Integer engagementsItemLimit = 100;                     //limit of engagements that should be fetched from the SSP
        private Integer desiredImageWidth = 400;                        //desired width of images in engagements
        private CoordinateSystem coordinateSystem = CoordinateSystem.WGS84;             //coordinate system for locations, WGS 84 by default

        public Builder minDistanceToUpdateEngagements(int minDistanceToUpdateEngagements) {
            this.minDistanceToUpdateEngagements = minDistanceToUpdateEngagements;
            return this;
        }

        public Builder maxCacheTimeMS(long maxCacheTimeMS) {
            this.maxCacheTimeMS = maxCacheTimeMS;
            return this;
        }

        public Builder minutesFurther(long minutesFurther) {
            this.minutesFurther = minutesFurther;
            return this;
        }

        public Builder silencePeriodMS(long silencePeriodMS) {
            this.silencePeriodMS = silencePeriodMS;
            return this;
        }

        public Builder geolocationEngagementsRadius(int geolocationEngagementsRadius) {
            this.geolocationEngagementsRadius = geolocationEngagementsRadius;
            return this;
        }

        public Builder engagementsItemLimit(int engagementsItemLimit) {
            this.engagementsItemLimit = engagementsItemLimit;
            return this;
        }

        public Builder desiredImageWidth(int desiredImageWidth) {
            this.desiredImageWidth = desiredImageWidth;
            return this;
        }

        /**
         * Unlike the numeric setters this one accepts null, which build() passes through unchanged
         * into the policy.
         */
        public Builder coordinateSystem(CoordinateSystem coordinateSystem) {
            this.coordinateSystem = coordinateSystem;
            return this;
        }

        /**
         * Creates a fresh policy from the values set so far, and unset ones keep their defaults;
         * for example, calling only engagementsItemLimit(50) yields a limit of 50 with a 1,200,000
         * ms cache time, a 40 for minutesFurther and image width 400.
         */
        public EngagementsUpdatePolicy build() {
            return new EngagementsUpdatePolicy(minDistanceToUpdateEngagements,
                    maxCacheTimeMS,
                    minutesFurther,
                    silencePeriodMS,
                    geolocationEngagementsRadius,
                    engagementsItemLimit,
                    desiredImageWidth,
                    coordinateSystem);
        }
    }
}
