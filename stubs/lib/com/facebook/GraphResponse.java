// Stand-in for the Facebook SDK's GraphResponse: the Graph API is not rebuilt, so a response stands for a failed request with no data.
package com.facebook;

public class GraphResponse {
}
