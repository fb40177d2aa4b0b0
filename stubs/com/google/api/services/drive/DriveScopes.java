/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.services.drive;

public class DriveScopes {

    public static final String DRIVE_FILE = "https://www.googleapis.com/auth/drive.file";
}
