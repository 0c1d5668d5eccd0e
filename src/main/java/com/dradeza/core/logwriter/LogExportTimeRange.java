package com.dradeza.core.logwriter;

/**
 * Day range for a log export, each end as yyyy-MM-dd text. Either end may be unset; LogWriter
 * resolves the range when it exports.
 */
public final class LogExportTimeRange {
    private final String startDate;
    private final String endDate;

    private LogExportTimeRange(Builder builder) {
        this.startDate = builder.startDate;
        this.endDate = builder.endDate;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public static final class Builder {
        private String startDate;
        private String endDate;

        private Builder() {
        }

        public Builder setStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder setEndDate(String endDate) {
            this.endDate = endDate;
            return this;
        }

        public LogExportTimeRange build() {
            return new LogExportTimeRange(this);
        }
    }
}
