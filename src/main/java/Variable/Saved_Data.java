/*
 * Keeps the signed-in client's profile and account settings as process-wide static strings that
 * any class can read or overwrite. Each field starts as the empty string, and clear_data sets
 * every one back to that same value, so after a reset the class is in the same state as when first
 * loaded. Nothing here validates, parses or saves the values; as static fields they last only as
 * long as the process.
 */
package Variable;

public class Saved_Data {

    public static String ClientId = "";
    public static String ClientName = "";
    public static String UserMName = "";
    public static String UserLName = "";
    public static String CompanyName = "";
    public static String Address1 = "";
    public static String Address2 = "";
    public static String City = "";
    public static String State = "";
    public static String ZipCode = "";
    public static String Country = "";
    public static String Mobile = "";
    public static String Phone = "";
    public static String Fax = "";
    public static String UserName = "";
    public static String ClientPwd = "";
    public static String ClientEmail = "";
    public static String Profession = "";
    public static String BirthDate = "";
    public static String IsB2C = "";
    public static String Active = "";
    public static String Category = "";
    public static  String ActiveACK = "";
    public static  String EntDate = "";
    public static String ActDate = "";
    public static String ShowLocation = "";
    public static String toemail = "";
    public static String NewsAck = "";
    public static String newsackdate = "";
    public static String QG_LOCATION = "";
    public static String QG_PARTY_CODE = "";
    public static String QG_HOLD = "";
    public static String bcc_email = "";
    public static String Disc = "";
    public static String MST_UPDATE_DT = "";

    /**
     * Blanks every field, the stored password included. A field added to the class must also be
     * added here, or its value will outlive the reset.
     */
    public static void  clear_data()
    {
        ClientId = ""; ClientName = ""; UserMName = "";UserLName = "";
        CompanyName = ""; Address1 = "";Address2 = "";City = "";
        State = "";ZipCode = "";Country = "";Mobile = "";Phone = ""; Fax = "";
        UserName = "";ClientPwd = "";ClientEmail = ""; Profession = "";
        BirthDate = ""; IsB2C = ""; Active = ""; Category = "";  ActiveACK = ""; EntDate = ""; ActDate = "";
        ShowLocation = ""; toemail = ""; NewsAck = ""; newsackdate = ""; QG_LOCATION = ""; QG_PARTY_CODE = "";
        QG_HOLD = ""; bcc_email = ""; Disc = ""; MST_UPDATE_DT = "";
    }
}
