// The socket.io part of the replacement of the school's server (see SchoolServer), for running and
// testing the app: the namespaces "/notification", "/channel" and "/privateChat" of the app's
// NodejsServerURL. Each event a socket emits goes on to the other sockets of its namespace, its
// positional arguments under the names the app's listeners read them by.
package stubs.school;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.scheduler.CancelableScheduler;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponse;
import io.netty.handler.codec.http.HttpUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class SchoolSocket {
    /**
     * Per namespace and event, the names of the positional arguments the app emits, in order:
     * the app's listeners read them back from one object by these names (ChannelActivity,
     * PrivateChatActivity, BaseActivity).
     */
    private static final Map<String, Map<String, String[]>> EVENTS = Map.of(
            "/notification", Map.of(
                    "notification detail", names("targetPage")),
            "/channel", Map.of(
                    "new message", names("channelId Id message viewType adminName replyUsername replyMessageId replyMessage"),
                    "send image", names("channelId Id message contentFileName height width caption viewType adminName replyUsername replyMessageId replyMessage"),
                    "send video", names("channelId Id message contentFileName videoDuration videoSize caption viewType adminName replyUsername replyMessageId replyMessage"),
                    "send audio", names("channelId Id message contentFileName audioDuration audioSize viewType adminName caption replyUsername replyMessageId replyMessage"),
                    "send file", names("channelId Id message contentFileName fileSize viewType adminName caption replyUsername replyMessageId replyMessage"),
                    "edit message", names("channelId Id position message"),
                    "delete message", names("channelId Id position"),
                    "pin message", names("channelId Id message removePin")),
            "/privateChat", Map.of(
                    "new message", names("chatId contentId senderId username message viewType replyUsername replyMessageId replyMessage"),
                    "send image", names("chatId contentId senderId username fileURL contentFileName height width caption viewType replyUsername replyMessageId replyMessage"),
                    "send video", names("chatId contentId senderId username fileURL contentFileName videoDuration videoSize caption viewType replyUsername replyMessageId replyMessage"),
                    "send audio", names("chatId contentId senderId username fileURL contentFileName audioDuration audioSize viewType replyUsername replyMessageId replyMessage caption"),
                    "send file", names("chatId contentId senderId username fileURL contentFileName fileSize viewType replyUsername replyMessageId replyMessage caption"),
                    "edit message", names("chatId contentId message"),
                    "delete message", names("chatId contentId"),
                    "typing", names("chatId"),
                    "stop typing", names("chatId")));

    private static String[] names(String list) {
        return list.split(" ");
    }

    static SocketIOServer start(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // a test starts a server after another: the last one's closed connections must not hold the port
        config.getSocketConfig().setReuseAddress(true);
        // under the app tests' host java.vm.name says Dalvik, and netty's gzip would then need JZlib (absent): no gzip answers
        config.setHttpCompression(false);
        // a socket.io server gives up only a late websocket upgrade and keeps the client on polling; netty-socketio drops
        // the client, which never learns of it (a phone's upgrade on a loaded machine took over its 10 s): late is a ping's time
        config.setUpgradeTimeout(config.getPingTimeout());
        SocketIOServer server = new SocketIOServer(config);
        try {
            // the server's own pipeline factory, replaced below before it starts: its timer is let go
            java.lang.reflect.Field own = SocketIOServer.class.getDeclaredField("pipelineFactory"), timer = SocketIOChannelInitializer.class.getDeclaredField("scheduler");
            own.setAccessible(true);
            timer.setAccessible(true);
            ((CancelableScheduler) timer.get(own.get(server))).shutdown();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(SOCKETIO_ENCODER, "engineIO3Payload", new EngineIO3Payload());
            }
        });
        EVENTS.forEach((name, events) -> {
            SocketIONamespace namespace = server.addNamespace(name);
            events.forEach((event, keys) -> {
                Class<?>[] types = new Class<?>[keys.length];
                Arrays.fill(types, Object.class);
                namespace.addMultiTypeEventListener(event, (client, args, ack) -> {
                    Map<String, Object> data = named(keys, args.getArgs());
                    // every listener checks the chat id itself, so the others of the namespace all get it
                    namespace.getAllClients().stream().filter(other -> !other.getSessionId().equals(client.getSessionId()))
                            .forEach(other -> other.sendEvent(event, data));
                }, types);
            });
        });
        server.start();
        return server;
    }

    /** The arguments sent under their names; an argument the app left out stays out. */
    private static Map<String, Object> named(String[] keys, List<Object> args) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i < keys.length && i < args.size(); i++) if (args.get(i) != null) data.put(keys[i], args.get(i));
        return data;
    }

    /**
     * netty-socketio 2.0.14 puts engine.io 4's record separator (0x1e) between the packets of an
     * engine.io 3 binary polling payload, which the app's socket.io client (engine.io 3) cannot
     * read: a namespace's connect answered together with another packet never reaches it. This
     * takes the separators out of such a payload again and sets its length to match.
     */
    private static class EngineIO3Payload extends ChannelOutboundHandlerAdapter {
        private HttpResponse held;
        private ChannelPromise heldPromise;

        @Override
        public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
            if (msg instanceof HttpResponse && !(msg instanceof HttpContent) && "application/octet-stream".equals(((HttpResponse) msg).headers().get(HttpHeaderNames.CONTENT_TYPE))) {
                held = (HttpResponse) msg;
                heldPromise = promise;
                return;
            }
            if (held != null && msg instanceof HttpContent) {
                ByteBuf in = ((HttpContent) msg).content(), out = ctx.alloc().buffer(in.readableBytes());
                while (in.isReadable()) {
                    // a packet: its type byte, its length in decimal digit bytes, 0xff, then its data
                    int start = in.readerIndex(), mark = in.indexOf(start + 1, in.writerIndex(), (byte) 0xff);
                    if (mark < 0) {
                        out.writeBytes(in);
                        break;
                    }
                    int length = 0;
                    for (int i = start + 1; i < mark; i++) length = length * 10 + in.getByte(i);
                    out.writeBytes(in, Math.min(mark + 1 + length - start, in.readableBytes()));
                    if (in.isReadable() && in.getByte(in.readerIndex()) == 0x1e) in.skipBytes(1);
                }
                HttpUtil.setContentLength(held, out.readableBytes());
                ctx.write(held, heldPromise);
                held = null;
                ((HttpContent) msg).release();
                ctx.write(((HttpContent) msg).replace(out), promise);
                return;
            }
            ctx.write(msg, promise);
        }
    }
}
