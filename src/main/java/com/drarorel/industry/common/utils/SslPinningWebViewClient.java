/*
 * Routes the WebView's https requests through an HttpsURLConnection whose TLS context trusts only
 * the certificates supplied by NetConfig. The constructor wraps each certificate byte array in a
 * stream, and prepareSslPinning parses those streams into an in-memory trust store and builds
 * sslContext. processRequest then reuses that shared context for every intercepted request and
 * hands the response body back to the WebView.
 */
package com.drarorel.industry.common.utils;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;


public class SslPinningWebViewClient extends WebViewClient {
    /**
     * Set once during construction and read by processRequest on every https request.
     */
    private SSLContext sslContext;

    public SslPinningWebViewClient() throws IOException {
        List<InputStream> streams = new ArrayList<>();
        List<byte[]> certsData = NetConfig.getCertificatesData();
        // A null or empty list leaves the stream list empty, so the trust store ends up with no
        // entries.
        if (certsData != null && !certsData.isEmpty()) {
            int count = certsData.size();
            for (int i = 0; i < count; i++) {
                ByteArrayInputStream stream = new ByteArrayInputStream(certsData.get(i));
                streams.add(stream);
            }
        }
        // Exceptions caught by the outer catch in prepareSslPinning come back as IOException,
        // which makes construction fail.
        prepareSslPinning(streams);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return processRequest(url);
    }

    private WebResourceResponse processRequest(String url) {
        // Only https is pinned; null lets the WebView load anything else itself.
        if (!url.startsWith("https:")) {
            return null;
        }
        try {
            URL urlObj = new URL(url);
            HttpsURLConnection connection = (HttpsURLConnection) urlObj.openConnection();
            // This is where pinning applies: the handshake is checked against the trust store
            // built from the pinned certificates instead of the system defaults.
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });
            // Opening the stream performs the handshake, so a server chain that does not lead to a
            // pinned certificate throws here and drops into the catch.
            InputStream in = connection.getInputStream();
            String contentType = connection.getContentType();
            String encoding = connection.getContentEncoding();

            if (contentType != null) {
                String mime = contentType;
                // For example, "text/html; charset=utf-8" splits to "text/html", which trim then
                // keeps unchanged; the encoding comes from Content-Encoding, not from the charset
                // part.
                if (contentType.contains(";")) {
                    mime = contentType.split(";")[0];
                    mime = mime.trim();
                }
                return new WebResourceResponse(mime, encoding, in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on an exception or a missing Content-Type; returning a non-null empty response
        // stops the WebView from loading the URL itself.
        return new WebResourceResponse(null, null, null);
    }

    private void prepareSslPinning(List<InputStream> caFileInServer) throws IOException {
        try {
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");

            KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loaded empty, so the key managers hold no client certificate to present.
            clientKeyStore.load(null, null);
            trustStore.load(null, null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            try {
                for (int i = 0, length = caFileInServer.size(); i < length; i++) {
                    InputStream caInput = caFileInServer.get(i);
                    Certificate ca;
                    ca = certificateFactory.generateCertificate(caInput);
                    // Aliases are the list indexes, "0", "1" and so on.
                    trustStore.setCertificateEntry(Integer.toString(i), ca);

                    if (caInput != null) {
                        caInput.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            sslContext = SSLContext.getInstance("TLS");
            keyManagerFactory.init(clientKeyStore, "KEYSTORE_PASSWORD".toCharArray());
            trustManagerFactory.init(trustStore);
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }
}
