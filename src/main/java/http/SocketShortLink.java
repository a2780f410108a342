/*
 * Performs one synchronous request and reply over a new TCP connection to Urls.socket_host and
 * socket_port: write the string, read one line, close. The method is synchronized because the
 * socket and streams are static fields shared by every call. It returns the reply line, or null
 * when connecting, writing or reading fails.
 */
package http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketShortLink {
    private static String data_now;

    public static synchronized String SocketOut(String data){
        data_now = data;
        String data_back = null;
        try {
            //创建一个Socket对象，并指定服务端的IP及端口号
            socket = new Socket();
            InetSocketAddress address = new InetSocketAddress(Urls.socket_host, Urls.socket_port); // 服务器IP,端口
            // 10-second limit to connect, then 20 seconds for each read.
            socket.connect(address,10000);
            socket.setSoTimeout(20000);
            //获取连接到此套接字的输出流

            os = socket.getOutputStream();
            os.write(data_now.getBytes());
            os.flush();
            //获取此套接字的输入流
            is = socket.getInputStream();

            bufferedReader = new BufferedReader(new InputStreamReader(is));
            //读取一行返回数据
            data_back = bufferedReader.readLine();
            System.out.println(data_back);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // is and os are static and never reset, so after a failed connect they can still hold
            // the previous call's closed streams. Closing those again has no effect.
            try {
                //关闭输入输出流
                System.out.println("stop socket");
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
                //关闭socket
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data_back;
    }
    private static Socket socket;
    private static OutputStream os;
    private static InputStream is;
    private static BufferedReader bufferedReader;
}
