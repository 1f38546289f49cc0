/*
 * Static helpers over Apache Commons Net's FTPClient: each transfer method makes its own client,
 * then connects, logs in and changes to the given folder before acting, and logs out and
 * disconnects when done, so no connection is shared between calls. The two getDataFiles methods
 * pass each listed name through localFile to build a local path and through retrieve to download
 * it, then copy the server timestamp onto the local copy. The upload methods log failed steps
 * through the shared logger and return the outcome of the last storeFile.
 */
package com.alraLor.tiwg.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.log4j.Logger;

public class FTPUtil
{
	/**
	 * Upload methods log a failed login or directory change at debug level; the multi-file uploads
	 * log failed stores at error level.
	 */
	static Logger logger = Logger.getLogger(FTPUtil.class);
	
	/**
	 * Downloads every file in folder whose server timestamp lies between start and end, both
	 * inclusive, into destinationFolder. Names that localFile rejects are skipped. Files the server
	 * does not send leave no local copy, and are named in an IOException after the others.
	 */
	public static void getDataFiles(String server, String username, String password, String folder, String destinationFolder, Calendar start , Calendar end) throws SocketException, IOException
	{
		FTPClient ftp = new FTPClient();
		ftp.connect(server);
		ftp.login(username, password);
		ftp.changeWorkingDirectory(folder);
		FTPFile[] files = ftp.listFiles();
		// Refused names are appended each with a leading space, so two refusals give "Server did
		// not send: a.csv b.csv".
		String refused = "";
		for (int i = 0; i < files.length; i++)
		{   
			Date fileDate = files[i].getTimestamp().getTime();
			// Both bounds are inclusive: with start and end both set to 10:00:00, a file stamped
			// exactly 10:00:00 is still fetched.
			if ( fileDate.compareTo(start.getTime()) >=0 && fileDate.compareTo(end.getTime()) <= 0)
			{
				 // A name localFile rejects, such as ".." or "a/b", is skipped without being added
				 // to refused.
				 File file = localFile(destinationFolder, files[i].getName());
				 if (file == null) {
					 continue;
				 }
				// retrieve has already deleted the local file on refusal; the name is recorded and
				// the loop goes on, so one refusal does not stop the other downloads.
				if (!retrieve(ftp, files[i].getName(), file)) {
					refused += " " + files[i].getName();
					continue;
				}
				// Set only after retrieve has closed the stream, since writing the file updates
				// its modification time and would replace the server time.
				file.setLastModified(fileDate.getTime());
			}
		}
		files = null;
		ftp.logout();
		ftp.disconnect();
		// The refusals are reported only after logout and disconnect have run.
		if (refused.length() > 0) {
			throw new IOException("Server did not send:" + refused);
		}
	}
 
	/**
	 * Downloads every file in folder regardless of date. Files the server does not send are
	 * reported as above. The finally block logs out only if a connection was made.
	 */
	public static void getDataFiles(String server, String username, String password, String folder, String destinationFolder) throws SocketException, IOException
	{  
		FTPClient ftp = null;
		try {
			ftp = new FTPClient();
			ftp.connect(server);
			ftp.login(username, password);
			ftp.changeWorkingDirectory(folder);
			FTPFile[] files = ftp.listFiles();
			String refused = "";
			for (int i = 0; i < files.length; i++)
			{ 
				Date fileDate = files[i].getTimestamp().getTime();
			
				File file = localFile(destinationFolder, files[i].getName()); // return file base dir + file name
				if (file == null) {
					continue;
				}
				if (!retrieve(ftp, files[i].getName(), file)) {
					refused += " " + files[i].getName();
					continue;
				}
				file.setLastModified(fileDate.getTime());  
			}
			// Thrown inside the try, so the finally block still logs out before the exception
			// reaches the caller.
			if (refused.length() > 0) {
				throw new IOException("Server did not send:" + refused);
			}
		} finally {
			// isConnected is false when connect failed, so logout is only attempted on an open
			// connection.
			if (ftp.isConnected()) {
				ftp.logout();
				ftp.disconnect();
			}
		}
	}



    /**
     * Returns null for an empty name, ".", "..", a name with either separator, or one that
     * File.getName would shorten; otherwise the path is destinationFolder joined to the plain
     * name, e.g. "report.csv" gives destinationFolder/report.csv.
     */
    private static File localFile(String destinationFolder, String name) {
        if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")
                || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
                || !name.equals(new File(name).getName())) {
            return null;
        }
        return new File(destinationFolder + File.separator + name);
    }

    /**
     * Downloads name into file. A file the server does not send is deleted and false returned.
     */
    private static boolean retrieve(FTPClient ftp, String name, File file) throws IOException {
        // Opening the stream creates or truncates the local file before any transfer, which is why
        // a refused transfer has to delete it afterwards.
        FileOutputStream fos = new FileOutputStream(file);
        boolean retrieved;
        try {
            // retrieveFile returns false when the server does not report success; the finally
            // block closes the stream even if it throws.
            retrieved = ftp.retrieveFile(name, fos);
        } finally {
            fos.close();
        }
        if (!retrieved) {
            file.delete();
        }
        return retrieved;
    }

    /**
     * success is overwritten by each step, so only storeFile's result is returned; a failed login
     * or directory change is logged but the store is still attempted, under the file's bare name.
     */
    public static boolean upload(String server, String username, String password, File file, String folder) throws SocketException, IOException {
        boolean success = false;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        success = ftp.login(username, password);
        if (!success) {
			logger.debug("Login unsuccessful with username: " + username);
		}
	success = ftp.changeWorkingDirectory(folder);
	if (!success) {
		logger.debug("Changing directory to " + folder + " failed!!!!");
	}
	FileInputStream stream = new FileInputStream(file);
        success = ftp.storeFile(file.getName(), stream);
        if (!success) {
        	logger.debug("Upload file to directory " + folder + " failed,\n check permissions!");
        }
        stream.close();
        ftp.logout();
        ftp.disconnect();
        return success;
    }

    /**
     * Each step overwrites success, so the result reflects deleteFile alone; a failed login or
     * directory change shows only through that final result.
     */
    public static boolean delete(String server, String username, String password, String fileName,
                                  String folder) throws SocketException, IOException {
        boolean success = false;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        success = ftp.login(username, password);

        success = ftp.changeWorkingDirectory(folder);

        success = ftp.deleteFile(fileName);
        ftp.logout();
        ftp.disconnect();

        return success;

    }


    /**
     * Each deleteFile result is ignored, so a name that cannot be deleted does not stop the rest
     * and is not reported to the caller.
     */
    public static void deleteFiles(String server, String username, String password,
                                   String [] fileNames , String folder) throws SocketException, IOException {
        FTPClient ftp = new FTPClient();
        ftp.connect(server);

        ftp.login(username, password);

        ftp.changeWorkingDirectory(folder);

        for (int i = 0; i < fileNames.length; i++ ) {
            ftp.deleteFile(fileNames[i]);
        }

        ftp.logout();
        ftp.disconnect();
    }

    /**
     * Sends command as an FTP SITE command from inside folder and returns whether the server gave
     * a positive completion reply.
     */
    public static boolean sendCommand(String server, String username, String password,String folder, String command)throws SocketException, IOException {
        boolean success = false;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        ftp.login(username, password);
        ftp.changeWorkingDirectory(folder);
        success = ftp.sendSiteCommand(command);
        ftp.logout();
        ftp.disconnect();
        return success;
    }



    /**
     * success starts true and is never changed, so this returns true whenever no exception is
     * thrown, whatever the renames did.
     */
    public static boolean moveAllFiles(String server, String username, String password,String fromFolder, String toFolder) throws SocketException, IOException {
        boolean success = true;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        ftp.login(username, password);
        ftp.changeWorkingDirectory(fromFolder);

        FTPFile [] ftpFiles = ftp.listFiles();
        for (int i = 0; ftpFiles != null && i < ftpFiles.length; i++) {
            // Each entry is moved by renaming it to toFolder plus "/" plus its name: fromFolder
            // "/in", toFolder "/done" and entry "a.txt" give "/done/a.txt".
            ftp.rename(ftpFiles[i].getName(), toFolder+"/"+ftpFiles[i].getName());
        }
        ftp.logout();
        ftp.disconnect();
        return success;
    }

	/**
	 * success is overwritten per file, so the return value is the last store's result and a
	 * failure followed by a success returns true; with null or empty files the loop does not run
	 * and the changeWorkingDirectory result is returned.
	 */
	public static boolean upload(String server, String username, String password, File [] files, String folder) throws SocketException, IOException {
        boolean success = false;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        success = ftp.login(username, password);
        if (!success) {
			logger.debug("Login unsuccessful with username: " + username);
		}
	success = ftp.changeWorkingDirectory(folder);
	if (!success) {
		logger.debug("Changing directory to " + folder + " failed!!!!");
	}
	FileInputStream stream = null;
	for (int i = 0; files != null && i < files.length; i++) {
		stream = new FileInputStream(files[i]);
		success = ftp.storeFile(files[i].getName(), stream);
	        if (!success) {
	        	logger.error("Upload file to directory " + folder + " failed,\n check permissions!");
	        }
	        stream.close();
	}
        ftp.logout();
        ftp.disconnect();
        return success;
    	}

	public static boolean uploadBinary(String server, String username, String password, File [] files, String folder) throws SocketException, IOException {
        boolean success = false;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        success = ftp.login(username, password);
        if (!success) {
			logger.debug("Login unsuccessful with username: " + username);
		}
	success = ftp.changeWorkingDirectory(folder);
	if (!success) {
		logger.debug("Changing directory to " + folder + " failed!!!!");
	}
	// Both settings are made before the loop so they apply to every file; binary type sends bytes
	// unchanged rather than with ASCII conversion, and the return values of these two calls are
	// not checked.
	ftp.setFileTransferMode(FTP.COMPRESSED_TRANSFER_MODE);
	ftp.setFileType(FTP.BINARY_FILE_TYPE);
	FileInputStream stream = null;
	for (int i = 0; files != null && i < files.length; i++) {
		stream = new FileInputStream(files[i]);
		success = ftp.storeFile(files[i].getName(), stream);
	        if (!success) {
	        	logger.error("Upload file to directory " + folder + " failed,\n check permissions!");
	        }
	        stream.close();
	}
        ftp.logout();
        ftp.disconnect();
        return success;
    	}

    public static boolean upload(String server, String username, String password, File [] files, String newExtension, String folder) throws SocketException, IOException {
        boolean success = false;
        FTPClient ftp = new FTPClient();
        ftp.connect(server);
        success = ftp.login(username, password);
        if (!success) {
			logger.debug("Login unsuccessful with username: " + username);
		}
	success = ftp.changeWorkingDirectory(folder);
	if (!success) {
		logger.debug("Changing directory to " + folder + " failed!!!!");
	}
	FileInputStream stream = null;
	for (int i = 0; files != null && i < files.length; i++) {
		stream = new FileInputStream(files[i]);
		// newExtension is appended to the full name, so "data.csv" with ".tmp" is stored as
		// "data.csv.tmp".
		success = ftp.storeFile(files[i].getName() + newExtension, stream);
	        if (!success) {
	        	logger.error("Upload file to directory " + folder + " failed,\n check permissions!");
	        }
	        stream.close();
	}
        ftp.logout();
        ftp.disconnect();
        return success;
    	}

    /**
     * Manual test of moveAllFiles, against the server named by the system property ftp.server.
     */
    public static void main(String[] args) {
        try {
            if (moveAllFiles(System.getProperty("ftp.server", "10.186.152.31"), "tiwgloc", "PASSWORD", "/GS_TEMP", "/MSweekly"))
                System.out.println("success.");
            else
                System.out.println("failed.");
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
