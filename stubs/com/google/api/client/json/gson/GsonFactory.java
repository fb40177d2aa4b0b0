/* Stand-in for the Google Drive API client: keeps files in a local folder. */
package com.google.api.client.json.gson;

/** JSON factory */
public class GsonFactory {
}
