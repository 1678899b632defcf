/*
 * Parses a Retrofit response body into any model class using an injected Gson; the constructor
 * performs the injection itself.
 */
package ca.ab.gov.abrivers.service;

import ca.ab.gov.abrivers.BasinsApp;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.inject.Inject;

import retrofit.client.Response;

public class MockLoader {

    @Inject
    Gson gson;

    public MockLoader() {
        BasinsApp.getAppComponent().inject(this);
    }

    public <T> T  fromStream(final Response response, final Class<T> clazz) throws IOException {
        // try-with-resources closes the reader, and with it the body stream, even when parsing
        // throws. No charset is given, so the platform default decodes the bytes.
        try (InputStreamReader reader = new InputStreamReader(response.getBody().in())) {
            return gson.fromJson(reader, clazz);
        }
    }


    public <T> T  getModel(final T t) {
        return t;
    }
}
