/*
 * Background reader that polls the owning SocketClient's input stream every 50 ms and appends
 * whatever bytes are available into the client's circular receive buffer, advancing writePos so
 * that readMessage can later consume them. It shares receiveBuffer, readPos, writePos and
 * bufferSize with SocketClient without locking. It pauses while the client's reconnecting flag is
 * set and exits once running becomes false. An end-of-stream result or an IOException hands
 * control to SocketClient.reconnect, which then runs on this thread.
 */
package com.net;

import com.util.Logger;

import java.io.IOException;
import java.net.SocketTimeoutException;

//读字节流线程
final class ReadThread extends Thread
{
	final SocketClient owner;
	
    ReadThread(SocketClient owner)
    {
    	this.owner = owner;
    }
    
    public final void run()
    {
        byte[] buffer;
        while( owner.running )
        {
            if( !owner.reconnecting )
            {
                if (owner.input != null)
                {
	                try
	                {
	                    // Reading only when available() reports bytes keeps the read from blocking
	                    // for up to the 15-second socket timeout, so the running and reconnecting
	                    // flags are rechecked at the 50 ms cadence.
	                    if( owner.input.available() > 0 )
	                    {
	                        int len = owner.input.available();
	                        Logger.log("inMsg.available = " + len);
	                        buffer = new byte[ len ];
	                        Logger.log("接收到消息 len = " + len );
	                        // read may deliver fewer bytes than available() reported, so len is
	                        // replaced by the actual count, narrowed to short like the buffer
	                        // indices.
	                        len = (short) owner.input.read( buffer, 0, len );
	                        Logger.log("实际接收消息数目size = " + len );
	                        // A count of -1 means the peer closed the stream, which is treated as
	                        // a lost connection.
	                        if ( -1 != len )
	                        {
	                        	// Before copying, the loop below waits in 60 ms steps for free
	                        	// space, which is bufferSize minus unread bytes; e.g. with
	                        	// bufferSize 8192 and 8000 unread, a 300-byte chunk waits until
	                        	// the consumer has drained at least 108 bytes.
	                        	Logger.log("111rec_head = " + owner.readPos + " rec_tail = " + owner.writePos );
	                            // 等待缓冲区可用
	                            while( owner.bufferSize - owner.getReadableCount() < len )
	                            {
	                            	Logger.log("接收缓冲区可用空间为:" + (owner.bufferSize - owner.getReadableCount()));
	                            	sleep( 60 ); // 等待缓冲区可用
	                            }

	                            // Indices wrap modulo bufferSize, so a chunk that runs past the
	                            // end continues at index 0; e.g. writePos 8100 with 200 bytes
	                            // fills 8100..8191 and 0..107, leaving writePos at 108.
	                            for( short i = 0;i < len;i += 1 )
	                            {
	                                owner.receiveBuffer[ ( owner.writePos + i ) % owner.bufferSize ] = buffer[ i ];
	                            }
	                            // Advancing writePos after the copy is what makes the new bytes
	                            // count for getReadableCount and hasData.
	                            owner.writePos = (short) ( ( owner.writePos + len ) % owner.bufferSize );
	                            Logger.log("222rec_head = " + owner.readPos + " rec_tail = " + owner.writePos );
	                        }
	                        else
	                        {
	                            owner.reconnect();
	                        }
	                    }
	                }
	                catch ( SocketTimeoutException e )
	                {	                	
	                    // A read timeout is only logged and the connection is kept.
	                    Logger.log( "MyNetWork:readmsg err0 = " + e.toString() );
	                }
	                catch ( IOException e )
	                {
	                    // Any other I/O failure is treated as a dropped connection.
	                    Logger.log( "MyNetWork:readmsg err1 = " + e.toString() );
	                    owner.reconnect();
	                }
	                catch ( Exception e )
	                {
	                	 Logger.log( "MyNetWork:readmsg err2 = " + e.toString() );
	                }
                }
            }
            
            try
            {
                // The 50 ms pause also applies while reconnecting or while there is no stream yet,
                // so the loop never spins.
                sleep( 50 );
            }
            catch ( InterruptedException e )
            {
            	Logger.log( "MyNetWork:sleep err1 = " + e.toString() );
            }
        }
    }
}
