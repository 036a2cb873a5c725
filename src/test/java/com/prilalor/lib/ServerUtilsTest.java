/*
 * Runs ServerUtils and HttpFacade against a real HTTP server on a free loopback port, so each call
 * crosses a socket and the test can inspect exactly what was sent. setUp starts the server before
 * each test and tearDown stops it afterwards. The handler appends each request's content type and
 * body to requests, then answers with whatever reply and status hold at that moment. Tests change
 * reply between calls, so one server serves several scripted answers in turn, and requests.size()
 * shows how many calls actually reached the network.
 */
package com.prilalor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prilalor.lib.bean.JsonResultEntity;
import com.prilalor.lib.net.HttpFacade;
import com.prilalor.lib.net.ResponseData;
import com.prilalor.lib.net.ServerUtils;
import com.prilalor.work.bean.StaffInfoEntity;
import com.prilalor.work.bean.UserInfoEntity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilsTest {

    private HttpServer server;
    private String url;
    /**
     * Body the handler sends for the next request; a test must set it before calling, because the
     * handler calls getBytes on it.
     */
    private String reply;
    /**
     * Status used for every reply; it stays 200 unless a test changes it, and JUnit builds a fresh
     * instance per test, so a change never leaks into another test.
     */
    private int status = 200;
    /**
     * One entry per request, in arrival order: the Content-Type header, a newline, then the body
     * decoded as UTF-8, so assertions can use startsWith and matches on plain text.
     */
    private final List<String> requests = new ArrayList<String>();

    /** A loopback server that records each request (content type and body) and answers with reply. */
    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; the real port is read back after start to
        // build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent with length -1, which the JDK server treats as no response
            // body; a length of 0 would instead mean a chunked body of unknown size. The 204 test
            // depends on this.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The handler is bound to "/", so the path only matters to the code under test; every
        // request reaches the same handler.
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api.json";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void uploadImagePostsTheFileAndTheOtherFieldsAsMultipart() throws Exception {
        // The multipart body is checked as raw text. The file part must carry the file's name and
        // image/jpeg, and each JSON field must become its own part.
        reply = "{\"code\":\"000000\",\"message\":\"上传成功\"}";
        File image = File.createTempFile("head", ".jpg");
        Files.write(image.toPath(), "JPEG-BYTES".getBytes(StandardCharsets.UTF_8));
        JSONObject fields = new JSONObject().put("userId", 7).put("kind", "head").put("note", "头像更新");

        JsonResultEntity<String> result = ServerUtils.uploadImage(url, image.getPath(), fields);
        assertEquals("000000", result.getCode());
        assertEquals("上传成功", result.getMessage());
        String request = requests.get(0);
        assertTrue(request.startsWith("multipart/form-data"));
        assertTrue(request.contains("name=\"file\"; filename=\"" + image.getName() + "\""));
        assertTrue(request.contains("Content-Type: image/jpeg"));
        assertTrue(request.contains("JPEG-BYTES"));
        // (?s) lets . match line breaks, so the pattern can span the part headers. The value must
        // sit between the blank line ending the headers and the next CRLF, and the int 7 arrives
        // as text.
        assertTrue(request.matches("(?s).*name=\"userId\".*\r\n\r\n7\r\n.*"));
        assertTrue(request.matches("(?s).*name=\"kind\".*\r\n\r\nhead\r\n.*"));
        assertTrue(request.matches("(?s).*name=\"note\".*\r\n\r\n头像更新\r\n.*"));
        assertFalse(BaseApplication.upImg);

        // A path with no file behind it returns null and sends nothing, which the request count of
        // 1 proves.
        assertNull(ServerUtils.uploadImage(url, image.getPath() + ".missing", fields));
        assertEquals(1, requests.size());
    }

    @Test
    public void getServerObjectReadsTheAliasOrTheGivenKeyFromDatas() throws Exception {
        // With no key passed, the entity is read from datas under "user", and the fields object is
        // posted as the request body.
        reply = "{\"code\":\"000000\",\"message\":\"ok\",\"datas\":{\"user\":{\"name\":\"王师傅\",\"phone\":\"13800000001\"}}}";
        JsonResultEntity<UserInfoEntity> user = ServerUtils.getServerObject(new UserInfoEntity(), url,
                new JSONObject().put("phone", "13800000001"));
        assertEquals("王师傅", user.getData().getName());
        // The parameters travel as an application/json body serialised without spaces.
        assertTrue(requests.get(0).startsWith("application/json\n{\"phone\":\"13800000001\"}"));

        reply = "{\"code\":\"000000\",\"message\":\"ok\",\"datas\":{\"billInfo\":{\"weekAmount\":\"3\",\"weekTotal\":\"360\"}}}";
        // Null parameters with an explicit key read datas.billInfo instead; the values stay
        // strings even though they look numeric.
        JsonResultEntity<StaffInfoEntity> bill = ServerUtils.getServerObject(new StaffInfoEntity(), url, null, "billInfo");
        assertEquals("3", bill.getData().getWeekAmount());
        assertEquals("360", bill.getData().getWeekTotal());

        // When datas lacks the key, the result still carries code and message, and getData is null
        // rather than an exception being thrown.
        reply = "{\"code\":\"000003\",\"message\":\"没有查询到数据\",\"datas\":{}}";
        JsonResultEntity<StaffInfoEntity> none = ServerUtils.getServerObject(new StaffInfoEntity(), url, null, "billInfo");
        assertEquals("000003", none.getCode());
        assertEquals("没有查询到数据", none.getMessage());
        assertNull(none.getData());
    }

    @Test
    public void aReplyWithNoBodyReadsAsNoBody() throws Exception {
        // A 204 with an empty reply makes the handler send length -1, so there is no entity.
        // sendRequest then reports the status with a null string, not an empty one.
        status = 204;
        reply = "";
        ResponseData rd = HttpFacade.getInstance(RuntimeEnvironment.getApplication()).sendRequest(new HttpPost(url));
        assertEquals(204, rd.getStatusCode());
        assertNull(rd.getResponseStr());
    }
}
