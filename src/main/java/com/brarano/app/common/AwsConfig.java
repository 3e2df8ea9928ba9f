/*
 * Holds fixed AWS settings: app identifiers, a Cognito identity pool and developer provider, and
 * the region. cognitoTokenUrl copies ApiUrls.cognitoTokenUrl once at class load, so later
 * reassignments there don't reach it.
 */
package com.brarano.app.common;

import com.amazonaws.regions.Regions;

public class AwsConfig {

    public static String cloudfrontBaseUrl = "https://cdn.sampleapp.example/";
    public static String appName = "sampleapp";
    public static String appPackage = "com.example.sampleapp";

    public static String cognitoIdentityPoolId = "YOUR_COGNITO_IDENTITY_POOL_ID";
    public static String cognitoDeveloperProvider = "awscognitodeveloperauthenticationsample";
    public static String cognitoTokenUrl = ApiUrls.cognitoTokenUrl;

    public static Regions cognitoRegion = Regions.AP_SOUTHEAST_1;

}
