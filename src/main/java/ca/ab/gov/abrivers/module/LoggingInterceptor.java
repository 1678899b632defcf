/*
 * OkHttp interceptor that writes two log lines per call through OkHttp's internal logger. The
 * first holds the method, URL and protocol before the request is sent, and the second holds the
 * status, URL, elapsed time and body size after the response returns.
 */
package ca.ab.gov.abrivers.module;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.Internal;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LoggingInterceptor implements Interceptor {

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    long t1 = System.nanoTime();
    // The protocol comes from the live connection when one exists; otherwise HTTP/1.1 is printed.
    String requestLog = String.format("--> %s %s %s", request.method(), request.url(),
      chain.connection() != null ? chain.connection().getProtocol() : Protocol.HTTP_1_1);
    if (request.body() != null) {
      requestLog = requestLog + " (" + request.body().contentLength() + "-byte body)";
    }
    Internal.logger.info(requestLog);

    // Timing wraps this call, so it covers the whole downstream chain including network time.
    Response response = chain.proceed(request);

    long t2 = System.nanoTime();
    // Nanoseconds are converted to milliseconds, so 1,500,000 ns logs as 1ms. A contentLength of
    // -1 prints as unknown-length.
    String responseLog = String.format("<-- %s %s %s (%sms, %s body)",
      response.code(),
      response.message(),
      response.request().url(),
      TimeUnit.NANOSECONDS.toMillis(t2 - t1),
      response.body().contentLength() != -1 ? response.body().contentLength() + "-byte" : "unknown-length");
    Internal.logger.info(responseLog);

    return response;
  }
}
