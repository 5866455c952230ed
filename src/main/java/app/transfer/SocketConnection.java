package app.transfer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * One TCP connection, either accepted as a server or opened as a client. Each call streams a file
 * or a string in one direction. The sending and toFile flags pick the progress reporting and
 * whether received text is kept.
 */
public class SocketConnection {

    public final int port;

    public final String host;

    public final Selectable listener;

    public ServerSocket serverSocket;

    public Socket socket;

    public BufferedInputStream input;

    public BufferedOutputStream output;

    public boolean sending, toFile, cancelled;

    public String receivedData;

    public SocketConnection(String host, int port, Selectable listener) {
        this.host = host;
        this.port = port;
        this.listener = listener;
        cancelled=false;
    }


    /**
     * Waits at most 6 seconds for a single client. Reuse is set before bind so a recently closed
     * port can be bound again.
     */
    public void listen() throws IOException {
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.setSoTimeout(6000); //This makes accept() throw SocketTimeoutException if no client connects in time
        serverSocket.bind(new InetSocketAddress(port));
        socket = serverSocket.accept();
    }

    public void connect() throws IOException {
        socket = new Socket(); //Client socket
        // Binding to null picks an ephemeral local port and address.
        socket.bind(null);
        socket.connect((new InetSocketAddress(host, port)), 3000); //This method ensures that if this socket fails to create a connection before timeout elapses, then a SocketTimeoutException is thrown.
    }

    /**
     * Closes output, then socket, then server. A failed close is ignored and leaves that field
     * non-null.
     */
    public void close() {
        if (output!=null) { //Close the Output stream
            try {
                output.close();
                output = null;
            } catch (IOException e) { }
        }

        if (socket!=null) { //Close the Socket
            try {
                socket.close();
                socket = null;
            } catch (IOException e) { }
        }

        if (serverSocket != null) { //close the server
            try {
                serverSocket.close();
                serverSocket = null;
            } catch (IOException e) { }
        }
    }

    public boolean sendFile(String filePath) throws IOException{
        boolean success=false;

        sending = true;
        toFile = true;

        output = new BufferedOutputStream(socket.getOutputStream());
        BufferedInputStream fis = new BufferedInputStream (new FileInputStream (filePath));
        success=transfer(fis, output);
        fis.close();

        return success;
    }

    public boolean sendData(String data) throws IOException{
        boolean success=false;

        sending = true;
        toFile = false;

        output = new BufferedOutputStream(socket.getOutputStream());
        BufferedInputStream inputData = new BufferedInputStream(new ByteArrayInputStream(data.getBytes()));

        success=transfer(inputData, output);

        return success;
    }

    public boolean receiveFile(String fileDestination) throws IOException{
        boolean success=false;

        sending = false;
        toFile = true;
        input = new BufferedInputStream(socket.getInputStream());
        // This is a local stream, not the output field, so close() does not touch it; it is closed
        // here once the file is in.
        BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(fileDestination));
        success=transfer(input, output);
        output.close();

        return success;
    }

    public String receiveData() throws IOException{

        sending = false;
        toFile = false;
        input = new BufferedInputStream(socket.getInputStream());
        // The bytes go to a throwaway buffer; the text comes back through receivedData, or empty
        // when the transfer fails.
        BufferedOutputStream output = new BufferedOutputStream(new ByteArrayOutputStream());

        return transfer(input, output) ? receivedData : "";
    }

    /**
     * Copies in 32768-byte chunks until end of stream. It returns false on IOException, or when
     * cancelled is found set between chunks.
     */
    public final boolean transfer(InputStream in, OutputStream out){
        boolean success=false;
        byte[] buffer = new byte[32768];
        int bytesRead;

        try {
            long sent = 0;
            ByteArrayOutputStream data=new ByteArrayOutputStream();
            // read gives -1 only at end of stream, so a zero-byte read keeps looping.
            while ((bytesRead = in.read(buffer, 0, 32768)) > -1) {

                if(cancelled){
                    return false;
                }

                // Progress is a running byte total, reported for file transfers only, with one
                // updater for sending and another for receiving. This needs the listener to be a
                // TransferFragment.
                if (listener != null && toFile && sending) {
                    sent += bytesRead;
                    final long summary = sent;

                    SendProgressUpdater updater= new SendProgressUpdater((TransferFragment) listener,summary);

                    ((TransferFragment) listener).activity.runOnUiThread(updater);

                }else if (listener != null && toFile ) {
                    sent += bytesRead;
                    final long summary = sent;

                    ReceiveProgressUpdater updater = new ReceiveProgressUpdater((TransferFragment) listener,summary);

                    ((TransferFragment) listener).activity.runOnUiThread(updater);
                }

                out.write(buffer, 0,bytesRead);
                // Flushed per chunk so the peer gets each chunk as soon as it is read.
                out.flush();

                //Keep received text data
                if(!sending && !toFile){
                    // Text is only gathered when receiving data, not when receiving a file. Bytes
                    // are decoded once at the end, so a character split between reads stays whole.
                    data.write(buffer,0,bytesRead);
                }
            }

            receivedData=data.toString();


            //If this socket was sending out data, then we need to notify the server that this transmission has come to an end
            if (sending) socket.shutdownOutput();

            success=true;
        }
        catch (IOException e) {
            success=false;
        } //If there is a problem with the transmission

        return success;
    }

}
