// Part of the stand-in for the app's server (tests and the start command): the OSS object store the app uploads to.
package com.w.mengbao.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The OSS bucket the app uploads to and reads from: PUT stores the bytes, GET/HEAD return them,
 * DELETE drops them. The bucket is taken from the path ("/bucket/key"), from the Host header
 * ("bucket.127.0.0.1:PORT") or from a request target "//bucket/key". Signatures are not checked; a query (signed URL, x-oss-process) is
 * ignored and the stored bytes come back as they are.
 */
public class ObjectStore {

    public static class StoredObject {
        public final byte[] bytes;
        public final String contentType;
        public final String etag;

        StoredObject(byte[] bytes, String contentType, String etag) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    /** object key -> object */
    public final Map<String, StoredObject> objects = new LinkedHashMap<>();

    /** Answers the request if it is addressed to the bucket; false if it is not an object-store request. */
    boolean serve(HttpExchange ex, String method, String rawPath, byte[] body) throws IOException {
        if (!"PUT".equals(method) && !"GET".equals(method) && !"HEAD".equals(method) && !"DELETE".equals(method)) {
            return false;
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String bucket = Accounts.BUCKET;
        String key;
        // the OSS SDK with an IP endpoint sends "//bucket/key", which arrives as the URI's authority
        if (host != null && host.toLowerCase().startsWith(bucket + ".") || bucket.equals(ex.getRequestURI().getRawAuthority())) {
            key = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        } else if (rawPath.startsWith("/" + bucket + "/") || rawPath.equals("/" + bucket)) {
            key = rawPath.length() > bucket.length() + 2 ? rawPath.substring(bucket.length() + 2) : "";
        } else {
            return false;
        }
        key = StubServer.decode(key);
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        if (key.isEmpty()) {
            error(ex, 400, "InvalidObjectName", "no object key");
            return true;
        }
        if ("PUT".equals(method)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            StoredObject o = new StoredObject(body, type == null ? "application/octet-stream" : type, etag(body));
            objects.put(key, o);
            ex.getResponseHeaders().set("ETag", o.etag);
            ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
            StubServer.send(ex, 200, null, new byte[0]);
            return true;
        }
        StoredObject o = objects.get(key);
        if (o == null) {
            error(ex, 404, "NoSuchKey", "The specified key does not exist.");
            return true;
        }
        if ("DELETE".equals(method)) {
            objects.remove(key);
            StubServer.send(ex, 204, null, new byte[0]);
            return true;
        }
        ex.getResponseHeaders().set("ETag", o.etag);
        ex.getResponseHeaders().set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(o.bytes)));
        StubServer.send(ex, 200, o.contentType, o.bytes);
        return true;
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        StubServer.send(ex, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    /** "\"<MD5 in upper-case hex>\"", as OSS writes it. */
    private static String etag(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder("\"");
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                b.append(String.format("%02X", x & 0xff));
            }
            return b.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 in the reflected form OSS reports (initial and final value all ones). */
    static long crc64(byte[] bytes) {
        long crc = ~0L;
        for (byte x : bytes) {
            crc ^= x & 0xff;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}
