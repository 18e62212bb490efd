package com.ixnofen.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixnofen.push.api.MessageStatus;
import com.ixnofen.push.api.PushManager;
import com.ixnofen.push.api.QosLevel;
import com.ixnofen.push.config.PushConfig;
import com.talnodex.TestApp;
import com.talnodex.server.StubServer;
import com.talnodex.userdefined.notice.NoticeDataManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The push service, started with the app's startup sync, subscribes over MQTT (a minimal MQTT peer on 127.0.0.1 stands in for the broker), hands each
 * message on to the app, which stores a notice and reports it received; a status that cannot be sent waits for the
 * next connect.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /** Just enough of an MQTT 3.1/3.1.1 broker for one client: CONNACK, SUBACK, then publishes on request. */
    static final class MqttPeer extends Thread {
        final ServerSocket server;
        final List<String> topics = new ArrayList<String>();
        volatile Socket socket;

        MqttPeer() throws IOException {
            server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            setDaemon(true);
            start();
        }

        @Override
        public void run() {
            try {
                socket = server.accept();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                while (true) {
                    int type = in.readUnsignedByte() >> 4;
                    int len = 0;
                    for (int shift = 0, b = 0x80; (b & 0x80) != 0; shift += 7) {
                        b = in.readUnsignedByte();
                        len |= (b & 0x7f) << shift;
                    }
                    byte[] body = new byte[len];
                    in.readFully(body);
                    synchronized (out) {
                        if (type == 1) { // CONNECT
                            out.write(new byte[] { 0x20, 2, 0, 0 });
                        } else if (type == 8) { // SUBSCRIBE
                            List<Byte> granted = new ArrayList<Byte>();
                            for (int i = 2; i < len; ) {
                                int n = ((body[i] & 0xff) << 8) | (body[i + 1] & 0xff);
                                synchronized (topics) {
                                    topics.add(new String(body, i + 2, n, StandardCharsets.UTF_8));
                                }
                                granted.add(body[i + 2 + n]);
                                i += 3 + n;
                            }
                            out.write(new byte[] { (byte) 0x90, (byte) (2 + granted.size()), body[0], body[1] });
                            for (byte g : granted) {
                                out.write(g);
                            }
                        } else if (type == 12) { // PINGREQ
                            out.write(new byte[] { (byte) 0xd0, 0 });
                        } else if (type == 14) { // DISCONNECT
                            return;
                        }
                        out.flush();
                    }
                }
            } catch (IOException e) {
                // the client went away
            }
        }

        void publish(String topic, String payload) throws IOException {
            byte[] t = topic.getBytes(StandardCharsets.UTF_8);
            byte[] p = payload.getBytes(StandardCharsets.UTF_8);
            int len = 2 + t.length + p.length;
            OutputStream out = socket.getOutputStream();
            synchronized (out) {
                out.write(new byte[] { 0x30, (byte) (len & 0x7f | 0x80), (byte) (len >> 7), (byte) (t.length >> 8), (byte) t.length });
                out.write(t);
                out.write(p);
                out.flush();
            }
        }

        void close() throws IOException {
            if (socket != null) {
                socket.close();
            }
            server.close();
        }
    }

    MqttPeer peer;
    ServiceController<PushService> service;

    @After
    public void tearDown() throws IOException {
        if (service != null) {
            service.destroy();
        }
        if (peer != null) {
            peer.close();
        }
    }

    /** The push client id and topic suffix is the device id. */
    static void deviceId(Application app) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
    }

    /** Runs the push service on each start request the app made since the last call. */
    void runStartedServices(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.withIntent(started).startCommand(0, 1);
        }
    }

    static int closedPort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    @Test
    public void noticeArrivesIsStoredAndReportedReceived() throws Exception {
        StubServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        assertNotNull(TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD));
        peer = new MqttPeer();
        PushConfig.serverAddress = "tcp://127.0.0.1:" + peer.server.getLocalPort();
        deviceId(app);
        service = Robolectric.buildService(PushService.class).create();

        // started as the app starts it after sign-in: its topics, with more QoS values than topics
        assertTrue("startup sync never ended", TestApp.startupSync() >= 0);
        runStartedServices(app);
        assertTrue("never subscribed", TestApp.await(() -> {
            synchronized (peer.topics) {
                return peer.topics.contains("common") && peer.topics.contains("notice/860000000000001")
                        && peer.topics.contains("logout/860000000000001");
            }
        }));

        peer.publish("notice/860000000000001", new JSONObject().put("code", "1001").put("noticeTitle", "放假通知")
                .put("noticeType", "1").put("noticeContent", "周五放假").put("noticeSendTime", "2026-12-14 09:00").toString());
        assertTrue("message not handed on", TestApp.await(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("talnodex.intent.action.MESSAGE_RECEIVE".equals(i.getAction())) {
                    return "notice/860000000000001".equals(i.getStringExtra("pushMessageBaseReceiver_key_topicName"));
                }
            }
            return false;
        }));
        assertTrue("notice not stored", TestApp.await(() -> notice("1001") != null));
        assertEquals("放假通知", notice("1001").get("noticeTitle"));

        // the app reports the notice received (status 20) through the push service to the server
        int before = server.rows("messageStatus").size();
        runStartedServices(app);
        assertTrue(TestApp.await(() -> server.rows("messageStatus").size() > before));
        JSONObject status = server.rows("messageStatus").get(before).getJSONObject("body").getJSONArray("data")
                .getJSONObject(0).getJSONObject("data_msg_status");
        assertEquals("1001", status.getString("msg_code"));
        assertEquals(MessageStatus.RECEIVED.getValue(), status.getString("msg_status"));

        // the broker going away is told to the app
        peer.socket.close();
        assertTrue(TestApp.await(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("talnodex.intent.action.CONNECTION_LOST".equals(i.getAction())) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void statusThatFailsIsResentAtNextConnect() throws Exception {
        StubServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.serverAddress = "tcp://127.0.0.1:" + closedPort();
        deviceId(app);
        service = Robolectric.buildService(PushService.class).create();
        String serverBase = PushConfig.baseUrl;
        PushConfig.baseUrl = "http://127.0.0.1:" + closedPort();
        int before = server.rows("messageStatus").size();

        PushManager.sendStatus(app, "notice", "2002", MessageStatus.RECEIVED);
        runStartedServices(app);
        assertTrue("failed status not cached", TestApp.await(() -> app.getFileStreamPath("Push_cached_http").exists()));

        // the next connect (broker unreachable too) resends the cached status to the server
        PushConfig.baseUrl = serverBase;
        PushManager.connect(new String[] { "notice" }, new QosLevel[] { QosLevel.NORMAL }, app);
        runStartedServices(app);
        assertTrue(TestApp.await(() -> server.rows("messageStatus").size() > before));
        assertTrue(server.rows("messageStatus").get(before).toString().contains("2002"));
        assertTrue(TestApp.await(() -> !app.getFileStreamPath("Push_cached_http").exists()));
    }

    static HashMap<String, Object> notice(String code) {
        for (HashMap<String, Object> n : new NoticeDataManager(RuntimeEnvironment.getApplication()).queryNotices()) {
            if (code.equals(String.valueOf(n.get("code")))) {
                return n;
            }
        }
        return null;
    }
}
