// Stand-in for the Facebook Android SDK's com.facebook.GraphRequestAsyncTask (sign-in is not rebuilt here).
// Only the return type of GraphRequest.executeAsync().
package com.facebook;

public class GraphRequestAsyncTask {
}
