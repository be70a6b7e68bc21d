package com.welrovik.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.welrovik.AppTestBase;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SoapLayerTest extends AppTestBase {

    /**
     * Stands for the SOAP server: answers a call with "method:name=value,..." built from the request
     * it read, or with an empty result when the call has no parameters.
     */
    private static HttpServer soapResponder(final List<String> paths) throws Exception {
        HttpServer soap = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        soap.createContext("/", ex -> {
            paths.add(ex.getRequestURI().toString());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                for (int b; (b = in.read()) >= 0; ) {
                    body.write(b);
                }
            }
            String request = new String(body.toByteArray(), StandardCharsets.UTF_8);
            Matcher method = Pattern.compile("<n0:(\\w+) ").matcher(request);
            method.find();
            StringBuilder result = new StringBuilder();
            Matcher param = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(request);
            while (param.find()) {
                result.append(result.length() == 0 ? method.group(1) + ":" : ",").append(param.group(1)).append('=').append(param.group(2));
            }
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<S:Body><ns2:" + method.group(1) + "Response xmlns:ns2=\"http://service.example.com/\">"
                    + (result.length() == 0 ? "" : "<return>" + result + "</return>")
                    + "</ns2:" + method.group(1) + "Response></S:Body></S:Envelope>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        soap.start();
        return soap;
    }

    @Test
    public void sendReachesTheSoapAddressAndHandsOnTheFirstResultOrTheError() throws Exception {
        List<String> paths = new ArrayList<>();
        HttpServer soap = soapResponder(paths);
        String before = System.getProperty("welrovik.server");
        System.setProperty("welrovik.server", "http://127.0.0.1:" + soap.getAddress().getPort());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            final List<String> got = new ArrayList<>();
            AbstractWebServiceHandler<Activity> handler = new AbstractWebServiceHandler<Activity>(host, "search", "查询中") {
                @Override
                public void onSucceed(String result) {
                    super.onSucceed(result);
                    got.add(result);
                }

                @Override
                public void onError(Exception error) {
                    super.onError(error);
                    got.add("error: " + error.getMessage());
                }
            };
            new WebServiceConnection(handler).send("searchTender", "/TenderService",
                    Arrays.asList(new WebServiceParam("keyword", "桥梁"), new WebServiceParam("page", 1)));
            waitFor("the SOAP result", () -> got.size() == 1);
            assertEquals("searchTender:keyword=桥梁,page=1", got.get(0));
            assertEquals("/web/MainServlet/TenderService?wsdl", paths.get(0));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            new WebServiceConnection(handler).send("searchTender", "/TenderService", null);
            waitFor("the error", () -> got.size() == 2);
            assertEquals("error: 服务器返回数据为空", got.get(1));
            assertEquals("服务器无法处理请求", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

            new WebServiceConnection(handler).send("searchTender", null, Arrays.asList(new WebServiceParam("keyword", "桥梁")));
            waitFor("the call without a module", () -> got.size() == 3);
            assertEquals("/web/MainServlet?wsdl", paths.get(2));
        } finally {
            System.setProperty("welrovik.server", before);
            soap.stop(0);
        }
    }
}
