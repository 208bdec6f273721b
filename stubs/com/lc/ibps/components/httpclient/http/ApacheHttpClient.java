package com.lc.ibps.components.httpclient.http;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for the platform's HTTP client component, handing on to Apache HttpClient 4.5.
 */
public class ApacheHttpClient {

	/** GETs the url with the params as its query and the headers; gives the body as text. */
	public static String doGet(String url, Map<String, String> params, Header... headers) throws Exception {
		URIBuilder uri = new URIBuilder(url);
		if (params != null) {
			params.forEach(uri::addParameter);
		}
		HttpGet get = new HttpGet(uri.build());
		if (headers != null) {
			get.setHeaders(headers);
		}
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(get)) {
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		}
	}
}
