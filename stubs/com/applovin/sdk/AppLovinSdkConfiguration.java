// Stand-in for the AppLovin SDK, an ad service that cannot be reached here: only the members
// MyAppClass calls.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
