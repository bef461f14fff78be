/*
 * Maintains a TCP connection to a fixed port, with a circular receive buffer and a circular send
 * buffer of bufferSize bytes that ReadThread and WriteThread fill and drain in the background.
 * Callers construct it, call connect, then call start to allocate both buffers and launch the two
 * threads. addSendMessage queues outgoing data for WriteThread, while hasData and readMessage
 * consume what ReadThread stored. reconnect tears the socket down, notifies the SocketListener and
 * retries, and the reconnecting flag makes both threads and addSendMessage stand aside. close
 * stops the threads by clearing running.
 */
package com.net;

import com.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class SocketClient {
	/**
	 * Receives the disconnect and reconnect-result callbacks; reconnect dereferences it, so
	 * setListener must be called before any reconnect can happen.
	 */
	private SocketListener listener;
	
	private Socket socket = null;
    private short port = 0;
    private String host = null;

    //接收消息的缓冲区
    short bufferSize = 0;
    byte receiveBuffer[] = null;
    /**
     * Next byte readMessage will return; equal readPos and writePos means the receive ring is
     * empty.
     */
    short readPos = 0;
    /**
     * Advanced only by ReadThread after it stores incoming bytes.
     */
    short writePos = 0;

    InputStream input = null;

    //发送消息的缓冲区
    byte sendBuffer[] = null;
    /**
     * WriteThread sends from sendPos and addSendMessage appends at sendEnd, with the same wrap
     * rules as the receive ring.
     */
    short sendPos = 0;
    short sendEnd = 0;

    OutputStream output = null;

    // 读写线程
    private Thread readThread = null;
    private Thread writeThread = null;

    /**
     * Cleared only by close; both threads loop until it becomes false.
     */
    public boolean running = true;  // 网络库运行状态
    /**
     * Set by reconnect; while true, ReadThread, WriteThread and addSendMessage skip their work and
     * further reconnect calls return false at once.
     */
    public boolean reconnecting = false;

    public
    SocketClient( String ip )
    {
        if( ip == null )
        {
            Logger.log("MyNetWork :thePort = 9003 theBufLen = 8192  theIp = " + ip );
        }

        this.port = 9003;
        this.bufferSize = 8192;
        this.host = ip;

        // The threads are created but not started here; start launches them after allocating the
        // buffers they index.
        readThread = new ReadThread(this);
        writeThread = new WriteThread(this);
    }
    
    //与全局监听器绑定
	public final void setListener( SocketListener listener )
	{
		this.listener = listener;
	}

    public final boolean connect()
    {
        try
        {
            boolean isError = false;
            // A null host or zero port makes connect report failure without touching the network.
            if( this.port == 0 || this.host == null ) isError = true;

            if( !isError )
            {
                InetSocketAddress remoteAddr = new InetSocketAddress( this.host, this.port );

                socket = new Socket();
                // The connect attempt is bounded at 10 seconds, blocking reads at 15 seconds, and
                // close lingers up to 3 seconds for unsent data.
                socket.connect( remoteAddr, 10000 );
                socket.setSoTimeout( 15 * 1000 ); // 阻塞IO时间
                socket.setSoLinger( true, 3 );

                if( socket != null )
                {
                    if( isConnected() )
                    {
                        // Streams are captured only when the socket reports connected; the threads
                        // stay idle while these fields are null.
                        input = socket.getInputStream();
                        output = socket.getOutputStream();
                        isError = false;
                    }
                }
            }
            if( isError )
            {
                return false;
            }
            return true;
        }
        catch( UnknownHostException e )
        {
            Logger.log("InitSocket err1:" + e.toString() );
            return false;
        }
        catch( IOException e )
        {
            Logger.log("InitSocket err2:" + e.toString() );
            return false;
        }
        catch( Exception e )
        {
            Logger.log("InitSocket err3:" + e.toString() );
            return false;
        }
    }

    /**
     * Writes synchronously on the caller's thread and bypasses the send ring; sendMsg must hold at
     * least 272 bytes, since exactly that many are written.
     */
    public final boolean sendMessage( byte sendMsg[] )
    {
        if( output != null )
        {
            try
            {
                Logger.log("发送消息");
                output.write( sendMsg, 0, 272 );
                output.flush();
                return true;
            }
            catch ( IOException e )
            {
            	Logger.log("SendReconnectMsg:err:" + e.toString() );
                return false;
            }
        }
        return false;
    }

    public final void close()
    {
        if( socket != null )
        {
            // Clearing running first lets both threads leave their loops on their next pass.
            running = false;
            try
            {
                socket.close();
                socket = null;

                if( input != null )
                {
                    input.close();
                    input = null;
                }
                if( output != null )
                {
                    output.close();
                    output = null;
                }
                receiveBuffer = null;
                sendBuffer = null;

            }
            catch( IOException e )
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies one 272-byte message into the send ring at sendEnd for WriteThread to send; m must
     * hold at least 272 bytes. It returns false only while reconnecting and otherwise returns
     * true, even when an exception was caught and logged.
     */
    public final boolean addSendMessage( byte m[] )
    {
        try
        {
            // During a reconnect the rings are being released and reallocated, so nothing is
            // queued; otherwise the loop below sleeps in 60 ms steps until the send ring has room.
            if( reconnecting ) return false;

            // 等待缓冲区可用，并加入发送数据
            while( this.bufferSize - getPendingSendCount() < 271 )
            {
            	Logger.log("AddSendMsg:发送缓冲区满!");
                Thread.sleep( 60 );
            }

            Logger.log("AddSendMsg");

            for( short i = 0; i < 272; i += 1 )
            {
                // Skips the copy when close or reconnect has released sendBuffer.
                if( sendBuffer != null )
                {
                    sendBuffer[ ( sendEnd + i ) % this.bufferSize ] = m[ i ] ;
                }
            }
            // sendEnd moves by m.length with wrap; e.g. for a 272-byte message, sendEnd 8000
            // becomes (8000 + 272) % 8192 = 80.
            sendEnd = ( short ) ( ( sendEnd + m.length ) % this.bufferSize );
        }
        catch( Exception e )
        {
            Logger.log("AddSendMsg :err  " + e.toString() );
        }
        return true;
    }

    /**
     * Runs synchronously on whichever thread calls it, usually ReadThread or WriteThread, and can
     * block for about a minute. It returns false immediately if a reconnect is already under way;
     * otherwise it returns true and reports the real outcome through onReconnectResult.
     */
    public final boolean reconnect()
    {
    	Logger.log("进入重连");
		if( reconnecting ) return false;
        reconnecting = true;

        // 关闭原连接
        if( this.socket != null )
        {
            try
            {
                this.socket.close();
                this.socket = null;

                if( input != null )
                {
                    input.close();
                    input = null;
                }
                if( output != null )
                {
                    output.close();
                    output = null;
                }

                // Both rings are released and every index reset, so unread or unsent bytes from
                // the old connection are discarded.
                receiveBuffer = null;
                sendBuffer = null;
                readPos = 0;
                writePos = 0;
                sendPos = 0;
                sendEnd = 0;
            }
            catch( IOException e )
            {
                Logger.log("CloseSocket2 err:" + e.toString() );
            }
        }

        // The listener hears about the drop before any retry starts.
        listener.onDisconnect();

        //-------------------------     重连     ----------------------
        InetSocketAddress remoteAddr = new InetSocketAddress( this.host, this.port );

        boolean result = false;
        long startTime = System.currentTimeMillis();
        int i = 0;
        // Retries for about 60 seconds; each failed attempt allows 3 seconds to connect and is
        // followed by a 5-second pause, so roughly 8 to 13 attempts fit, depending on how long
        // each connect takes.
        while ((System.currentTimeMillis() - startTime) <= 60000L)
        {
            try
            {
                // Each attempt uses a new Socket, closing the previous one first.
                if (this.socket != null)
                {
                    this.socket.close();
                    this.socket = new Socket( );
                }
                else
                    this.socket = new Socket( );

                this.socket.connect( remoteAddr, 3000 );
                if( isConnected( ) )
                {
                    Logger.log("重连连接成功!");
                    result = true;
                    input = socket.getInputStream();
                    output = socket.getOutputStream();

                    socket.setSoTimeout( 15 * 1000 ); // 阻塞IO时间
                    socket.setSoLinger( true, 3 );

                    // New rings are allocated only if they were released above, and their indices
                    // restart at zero.
                    if( receiveBuffer == null )
                    {
                        receiveBuffer = new byte[ this.bufferSize ];
                        readPos = 0;
                        writePos = 0;
                    }
                    if( sendBuffer == null )
                    {
                        sendBuffer = new byte[ this.bufferSize ];
                        sendPos = 0;
                        sendEnd = 0;
                    }
                    break;
                }
            }
            catch ( SocketTimeoutException e2 )
            {
                result = false;
            	Logger.log("sockettimeoutException e : " + e2.toString() );
            }
            catch ( UnknownHostException e1 )
            {
                result = false;
            	Logger.log("ReInitSocket err1:" + e1.toString() );
            }
            catch ( IOException e )
            {
                result = false;
            	Logger.log("ReInitSocket err2:" + e.toString() );
            }
            catch ( Exception e )
            {
                result = false;
            	Logger.log("ReInitSocket err3:" + e.toString() );
            }

	        // Reached only after a failed attempt, because a successful connect breaks out of the
	        // loop above.
	        try
	        {
	            Thread.sleep( 5 * 1000 );
	        }
	        catch( InterruptedException e )
	        {
	            Logger.log("ReInitSocket err4:" + e.toString() );
	        }
	        if( ( i++ >= 30 ) || ( isConnected() ) )
	            break;
        }

        // The final socket state overrides result, so the listener reports success only if the
        // socket is connected now.
        if ( !isConnected() )
            result = false;

        listener.onReconnectResult( result );
        return true;
    }

    /**
     * All three checks are needed because Socket.isConnected stays true after close; isClosed is
     * what tells a closed socket apart.
     */
    public final boolean isConnected()
    {
        if ((this.socket != null) && (this.socket.isConnected()) && (!this.socket.isClosed()))
            return true;
        else
            return false;
    }

    /**
     * Must run after construction and before addSendMessage or readMessage, which index these
     * arrays; a Thread can be started only once, so calling start twice throws.
     */
    public final void start()
    {
        receiveBuffer = new byte[ this.bufferSize ];
        sendBuffer = new byte[ this.bufferSize ];
        readThread.start();
        writeThread.start();
    }

    /**
     * Counts unread bytes across the wrap; e.g. with bufferSize 8192, readPos 8000 and writePos
     * 100 it returns 8192 - (8000 - 100) = 292.
     */
    public final short getReadableCount()
    {
        if( writePos >= readPos )
        {
            return ( short ) ( writePos - readPos );
        }
        else
        {
            return ( short ) ( this.bufferSize - ( readPos - writePos ) );
        }
    }

    /**
     * Same wrap-aware count for the send ring, used by addSendMessage and WriteThread.
     */
    public final short getPendingSendCount()
    {
        if( sendEnd >= sendPos )
        {
            return ( short ) ( sendEnd - sendPos );
        }
        else
        {
            return ( short ) ( this.bufferSize - ( sendPos - sendEnd ) );
        }
    }

    public final boolean hasData()
    {
        return readPos != writePos;
    }

    /**
     * Takes exactly 272 bytes starting at readPos, wrapping at bufferSize, and advances readPos by
     * that amount; callers should first confirm through getReadableCount that 272 bytes are
     * readable.
     */
    public final byte[] readMessage()
    {
        byte buf[] = new byte[ 272 ];

        for( short i = 0; i < 272; i += 1 )
        {
            buf[ i ] = receiveBuffer[ ( readPos + i ) % this.bufferSize ] ;
        }

        readPos = ( short ) ( ( readPos + 272 ) % this.bufferSize );
        return buf;
    }
}
