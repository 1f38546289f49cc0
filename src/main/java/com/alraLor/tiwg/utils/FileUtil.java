/*
 * File helpers: getLine reads one line by its 1-based number, moveFile renames a file into a
 * directory, and doByteCopy copies a file's bytes to a new path.
 */
package com.alraLor.tiwg.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtil {
    public static String getLine(String fileName, int lineNumber) {
        String s = "";
        int counter=1;
        FileInputStream stream = null;

        BufferedReader myInput = null;
        try {
             stream = new FileInputStream(fileName);
             myInput = new BufferedReader( new
                                                   InputStreamReader(stream));

            while ( (s = myInput.readLine())!= null ) {
                if (counter == lineNumber)
                    break;

                counter++;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (stream != null)
                    stream.close();
                if (myInput != null)
                    myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return s;
    }
    
    public static void moveFile(String dirPath, String filePath) {
        File f = new File(filePath);
        // The target keeps the source's name under dirPath, e.g. "/data" and "/in/a.txt" give
        // "/data/a.txt".
        File d = new File(dirPath + System.getProperty("file.separator")  + f.getName());
        if (f != null && d != null) {
            // renameTo's result is discarded, so a move that fails leaves the file in place
            // without any error.
            f.renameTo(d);    
        }
        
    }

    /**
     * Copies source in 512-byte chunks, through a buffer of each call's own. Closing out flushes
     * the buffered output to the destination; both streams are closed on error too.
     */
    public static void doByteCopy(File source, String fullDestination) throws IOException {
         byte[] b = new byte[512];
         BufferedInputStream in = new BufferedInputStream(new FileInputStream(source));
         BufferedOutputStream out = null;
         try {
             out = new BufferedOutputStream(new FileOutputStream(fullDestination));

             // for larger files, we might want to increase the buffer size
             int numbytes = 0;
             // read returns -1 at end of file; only numbytes bytes are written, so a short last
             // chunk does not carry stale buffer data.
             while ((numbytes = in.read(b, 0, b.length)) != -1) 
                out.write(b, 0, numbytes);       
         } finally {
             try {
                 if (out != null)
                     out.close();
             } finally {
                 in.close();
             }
         }
    }
    
    public static void main(String [] args) {
        moveFile("C:/temp","C:/sample.txt");
    }
}
