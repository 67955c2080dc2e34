/*
 * Runnable that calls MetricsReporter.report on whichever thread executes it.
 */
package sdk.metrics;

class ReportTask implements Runnable {
    final MetricsReporter reporter;

    ReportTask(MetricsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        reporter.report();
    }
}
