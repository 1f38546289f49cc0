/*
 * Decodes a byte stream as UTF-8 into UTF-16 chars and exposes it as a Reader. morebyte pulls
 * bytes in blocks into a shared buffer, and translate turns one encoded sequence into one code
 * unit. read, readLine and ready all work through that buffer state under the Reader lock. A
 * four-byte sequence yields a surrogate pair whose low half waits in extraCh for the next
 * translate call, and malformed input raises IOException.
 */
package com.alraLor.tiwg.utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class UTF8InputStreamReader extends Reader
{
    /**
     * Set to null by close, which is what checkOpen tests.
     */
    InputStream ins;
    byte[] bytebuf;
    /**
     * Next unread position in bytebuf; bytes from byteptr up to numbytes are still pending, so
     * equality means the buffer must be refilled.
     */
    int byteptr = 0;
    int numbytes = 0;
    /**
     * One pushed-back char: the low surrogate of a pair.
     */
    int hasExtra = 0;
    /**
     * The held-back low surrogate, meaningful only while hasExtra is 1.
     */
    char extraCh = (char)0;

    public UTF8InputStreamReader(InputStream input,int bufsize)
    {
        ins = input;
        bytebuf = new byte[bufsize];
    }

    public String getEncoding()
    {
        return "UTF8";
    }

    void checkOpen() throws IOException
    {
        if( ins == null )
            throw new IOException("Stream closed");
    }

    /* return next byte, as an int in the range 0-255;
       if no more, returns -1 */
    private int morebyte() throws IOException
    {
        // Hands out the next buffered byte, masked so that values 0x80 to 0xFF come back positive.
        if( byteptr < numbytes ) return 0xFF & bytebuf[byteptr++];
        byteptr = 0;
        // A read of zero or fewer bytes is treated as end of input, and numbytes is reset so that
        // the next call asks the stream again.
        numbytes = ins.read(bytebuf);
        if( numbytes > 0 )
            return 0xFF & bytebuf[byteptr++];
        numbytes = 0;
        return -1;
    }

    void something_wrong() throws IOException
    {
        throw new IOException();
    }

    /* this function returns the next UTF-16 code unit;
       note that a given character might translate into two
       UTF-16 code units.  returns the code unit as an int
       between 0 and FFFF.  Returns -1 if no more input
       available.  Throws an IOException if it finds an
       undecodable or invalid character. */
    private int translate() throws IOException
    {
        int ch1,ch2,ch3,ch4;

        if( hasExtra > 0 )
        {
            hasExtra = 0;
            return extraCh;
        }

        // End of input between characters gives a plain -1, and a byte with the high bit clear is
        // ASCII, returned as is.
        if( (ch1 = morebyte()) < 0 ) return ch1;
        if( (0x80 & ch1) == 0 ) return ch1;
        // The high nibble of the lead byte picks the length: C or D means two bytes, E three, F
        // four; 8 to B are continuation bytes and fall to default.
        switch( 0x0F & (ch1 >> 4) )
        {
        case 12: case 13:
            if( (ch2 = morebyte()) < 0 ) something_wrong();
            if( (ch2 & 0xC0) != 0x80 ) something_wrong();
            // Example: C3 A9 gives (0x03<<6)|0x29 = 0xE9.
            return ((0x1F&ch1)<<6) | (0x3F&ch2);
        case 14:
            if( (ch2 = morebyte()) < 0 ) something_wrong();
            if( (ch3 = morebyte()) < 0 ) something_wrong();
            if( (ch2&0xC0) != 0x80 || (ch3&0xC0) != 0x80 ) something_wrong();
            return ((0x0F&ch1)<<12)|((0x3F&ch2)<<6)|(0x3F&ch3);
        case 15:
            if( (ch2 = morebyte()) < 0 ) something_wrong();
            if( (ch3 = morebyte()) < 0 ) something_wrong();
            if( (ch4 = morebyte()) < 0 ) something_wrong();
            if( (ch2&0xC0) != 0x80 ||
                (ch3&0xC0) != 0x80 ||
                (ch4&0xC0) != 0x80 )
                something_wrong();
            // Example: F0 9F 98 80 gives 0x1F600; minus 0x10000 that is 0xF600, so the high unit
            // 0xF600/0x400+0xD800 = 0xD83D is returned now, and the low unit 0x200+0xDC00 = 0xDE00
            // is kept.
            int ch = ((0x07&ch1)<<18)|((0x3F&ch2)<<12)|((0x3F&ch3)<<6)|(0x3F&ch4);
            hasExtra = 1;
            extraCh = (char)((ch-0x10000)%0x400+0xDC00);
            return (char)((ch-0x10000)/0x400+0xD800);
        default:
            throw new IOException();
        }
    }

    public int read() throws IOException
    {
        synchronized(lock)
        {
            return translate();
        }
    }

    public int read(char[] cbuf,int off,int len)
        throws IOException
    {
        // off+len < 0 catches an int overflow of the sum.
        if( len < 0 || off < 0 || cbuf.length < off || off+len < 0 || cbuf.length < off+len )
            throw new IndexOutOfBoundsException();

        int ch,n;

        synchronized(lock)
        {
            checkOpen();

            if( len == 0 ) return 0;

            n = 0;
            // A surrogate pair can be split across calls, because its low half stays in extraCh.
            for(; len>0; len--)
            {
                if( (ch = translate()) < 0 ) break;
                cbuf[off++] = (char)ch;
                n += 1;
            }

            // Gives -1 only when nothing was read; a short count means input ended.
            return (n==0) ? -1 : n;
        }
    }

    /**
     * Returns the line without its terminator, which may be \n, \r or \r\n; an empty line gives
     * "", and end of input with nothing read gives null.
     */
    public String readLine()
        throws IOException
    {
        StringBuffer s = null;
        int ch;

        synchronized(lock)
        {
            checkOpen();

            while(true)
            {
                ch = translate();
                if( ch < 0 )
                    return (s==null) ? null : s.toString();
                if( ch == '\n' ) break;
                // Stepping byteptr back still works if morebyte refilled the buffer, since a
                // refill leaves byteptr at 1.
                if( ch == '\r')
                {
                    // A byte after '\r' that is not '\n' is left in the buffer for the next call.
                    if( (ch = morebyte()) != '\n' && ch >= 0 )
                        byteptr--;
                    break;
                }

                // s stays null until a char arrives, which is how end of input and an empty line
                // are told apart.
                if( s == null ) s = new StringBuffer(80);
                s.append((char)ch);
            }
        }

        return (s==null) ? "" : s.toString();
    }

    public boolean ready()
        throws IOException
    {
        synchronized(lock)
        {
            checkOpen();
            try
            {
                // A failing available() counts as not ready.
                return hasExtra > 0 || numbytes > byteptr || ins.available() > 0;
            }
            catch(IOException any)
            {
                return false;
            }
        }
    }

    public void close()
        throws IOException
    {
        synchronized(lock)
        {
            // After this, checkOpen fails in read(char[]), readLine and ready, and a second close
            // does nothing.
            if( ins != null )
            {
                ins.close();
                ins = null;
                bytebuf = null;
            }
        }
    }

    /**
     * Copies one fixed file to another, decoding it as UTF-8 and writing it through FileWriter in
     * the platform default encoding.
     */
    public static void main(String[] args) {
    	try {
    		
	    		byte[] b = new byte[512];
	    		FileInputStream s;
	    			s= new FileInputStream(new File("C:/temp/9-output"));
				
		    	// decode the input as utf-8
		    	UTF8InputStreamReader reader = new UTF8InputStreamReader(s, 8192);
		    	BufferedWriter out = new BufferedWriter(new FileWriter("C:/temp/9-output.fixed"));
		    	char[] c1 = new char[b.length];
		    	int numbytes = 0;
		    	// c1 is sized from b at 512 chars, and each pass writes only the count the reader
		    	// returned.
		    	while((numbytes = reader.read(c1, 0, b.length)) != -1) {
		    		out.write(c1, 0, numbytes);
		    	}
		    	reader.close();
		    	out.close();
	    } 
	    	catch (FileNotFoundException e) {
	    		e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
	    	System.out.println("Done!!");
    	}
}
