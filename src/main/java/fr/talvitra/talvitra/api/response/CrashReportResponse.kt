/*
 * Holds crash report data typed with the request's CrashReportRequest model.
 */
package fr.talvitra.talvitra.api.response

import fr.talvitra.talvitra.api.request.CrashReportRequest

class CrashReportResponse(var data: CrashReportRequest)
