// Stand-in for the Facebook SDK's GraphResponse: the reply to a Graph request (always without data here).
package com.facebook;

public class GraphResponse {
}
