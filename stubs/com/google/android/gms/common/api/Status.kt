// Stand-in for Google Play services' Status, which can't be had here (Play services are not served):
// only the status code that the Google Pay sheet stand-in answers with.
package com.google.android.gms.common.api

class Status(val statusCode: Int)
