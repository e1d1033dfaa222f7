/*
 * Lists two measurement systems, each returning its lowercase string through getMetricSys.
 */
package fr.talvitra.talvitra.api.services

enum class MetricSystem(private val metricSys:String) {
    METRIC("metric"),
    IMPERIAL("imperial");

    fun getMetricSys() = metricSys
}
