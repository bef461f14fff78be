/*
 * Background writer that every 50 ms checks the owning SocketClient's send ring and, once at least
 * 272 bytes are queued, copies one 272-byte message from sendPos, writes and flushes it, and only
 * then advances sendPos. It idles while reconnecting is set or no output stream exists, and exits
 * when running clears. On a write failure it calls SocketClient.reconnect on this thread.
 */
package com.net;

import com.util.Logger;

import java.io.IOException;

//写字节流线程
final class WriteThread extends Thread
{
	final SocketClient owner;
    WriteThread(SocketClient owner)
    {
        this.owner = owner;
    }
    
    public final void run()
    {
    	while( owner.running )
        {
            if( !owner.reconnecting )
            {
                if( owner.output != null )
                {
                    if( owner.sendPos != owner.sendEnd  )
                    {
                        // A partial message stays queued until all 272 bytes are present; e.g. 300
                        // pending bytes send one message and leave 28.
                        if (owner.getPendingSendCount() > 271)
                        {
                        	Logger.log( "have msg send" );
                            byte[] buf = new byte[ 272 ];

                            for( short i = 0; i < 272; i += 1 )
                            {
                                buf[ i ] = owner.sendBuffer[ ( owner.sendPos + i ) % owner.bufferSize ];
                            }

                            try
                            {
                            	Logger.log( "发送消息" );
                				owner.output.write( buf, 0, 272 );
                                owner.output.flush();
                                // sendPos advances only after a successful write and flush, so a
                                // failed write does not move it here.
                                owner.sendPos = (short) ( ( owner.sendPos + 272 ) % owner.bufferSize );
                			}
                            catch( IOException e )
                            {
                                Logger.log( "MyNetWork: SendMsg err:" + e.toString() );
                				owner.reconnect();
                			}
                        }
                    }
                }
            }
            try
            {
                sleep( 50 );
            }
            catch ( InterruptedException e )
            {
            	Logger.log("MyNetWork:sleep err2 = " + e.toString() );
            }
        }
    }
}
