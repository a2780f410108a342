/*
 * Blocking one-shot client for a line-based TCP exchange. connectToServer opens the socket and
 * keeps its streams in fields. exchangeDataWithInternetSocket then writes a string, reads one
 * reply line and closes everything. Each connection therefore serves a single exchange, and
 * connectToServer must run again before the next. bytesToHexString is a standalone helper that
 * renders bytes as hex.
 */
package http;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketService {
    public static final String TAG = "SocketService";
    /**
     * Socket对象
     */
    private Socket client;
    /**
     * 输出流对象
     */
    private OutputStream out;
    /**
     * 输入流对象
     */
    private InputStream in;
    /**
     * Socket连接超时，单位：毫秒ms
     */
    private int timeout = 20000;
    public boolean isTimeOut = false;

    /**
     * 函数描述：连接服务器
     */
    public boolean connectToServer(String ip, int port) {
        try {
            client = new Socket();
            // 设置超时时间
            client.setSoTimeout(timeout);
            InetSocketAddress inetAddress = new InetSocketAddress(ip, port);
            client.connect(inetAddress, timeout);
            if (client.isConnected()) {
                out = client.getOutputStream();
                in = client.getInputStream();

                Log.d(TAG, "连接服务器成功.IP:" + ip + "  PORT:" + port);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 函数描述：发送数据指令
     */
    public String exchangeDataWithInternetSocket(String str) {
        Log.d(TAG, "发送数据至服务器...");
        // destory closes out but does not clear it. A second exchange after one has finished
        // passes this check, then fails on the closed stream and returns null.
        if (out == null) {
            return null;
        }
        try {
            byte[] bytes = str.getBytes();
            SystemClock.elapsedRealtime();
            System.out.println(str);
            out.write(bytes);
            out.flush();
            Log.d(TAG, "数据发送完成!");
            StringBuffer sb = new StringBuffer();
            String rtnData = null;
            if (in != null) {
                BufferedReader br;
                br = new BufferedReader(new InputStreamReader(in));
                System.out.println("aaaaaaaddddd");
                // Reads up to the first line terminator; end of stream before any data gives null.
                rtnData = br.readLine();
            }
            return rtnData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                destory();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void destory() throws IOException {
        if (out != null)
            out.close();
        if (in != null)
            in.close();
        if (client != null)
            client.close();
    }

    /**
     * 函数描述：字节数组转16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        // Each byte is masked to 0–255 and zero-padded to two upper-case digits, e.g. {0x0A, -1}
        // gives "0AFF". An empty array gives an empty string.
        if (src.length != 0) {
            StringBuffer sb = new StringBuffer(src.length);
            for (int i = 0; i < src.length; i++) {
                String sTemp = Integer.toHexString(0xFF & src[i]);
                if (sTemp.length() < 2)
                    sb.append(0);
                sb.append(sTemp.toUpperCase());
            }
            return sb.toString();
        }
        return "";
    }
}
