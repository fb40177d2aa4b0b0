/* Stand-in for the Google Drive API client (called partly under shortened names): keeps files in a local folder. */
package com.google.api.client.json.a;

/** JSON factory */
public class a_2 {
}
