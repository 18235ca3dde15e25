/*
 * Holds one flat record of text values that code elsewhere fills through setters and reads back
 * through getters. It covers several groups: stone attributes, shape and lookup entries, two
 * parallel sets of saved-search fields, country and profession labels, purchase totals, contact
 * details, size-range pricing and PDF references. Every field is a String and starts as null. No
 * method reads or changes any field other than its own, so values in different groups never affect
 * each other. Each setter takes any value, and each getter returns whatever was stored last.
 */
package Variable;

/**
 * The class declares no constructor, so Java supplies a public no-argument one and every field
 * starts null. It does not override equals or hashCode, so two instances holding identical values
 * are still unequal under equals and land in different hash buckets.
 */
public class Bean {
/**
 * The field has no access modifier, so any class in package Variable can read or assign it
 * directly and bypass the setter. Every other field in this class is declared the same way.
 */
String TRN_FLAG;
    /**
     * Returns the stored reference as is: null until the setter has run, and no default is put in
     * its place.
     */
    public String getTRN_FLAG() {
        return TRN_FLAG;
    }

    /**
     * Overwrites the field with no check, so null, an empty string or any text (for example
     * "maybe" instead of a short flag) is accepted. Each setter below works the same way.
     */
    public void setTRN_FLAG(String value) {
        this.TRN_FLAG = value;
    }



/**
 * FAIR_TRAY_ID and FAIR_SR_NO are separate fields, and nothing here keeps them consistent with
 * each other.
 */
String FAIR_TRAY_ID;

    public String getFAIR_TRAY_ID() {
        return FAIR_TRAY_ID;
    }

    public void setFAIR_TRAY_ID(String value) {
        this.FAIR_TRAY_ID = value;
    }

String FAIR_SR_NO;

    public String getFAIR_SR_NO() {
        return FAIR_SR_NO;
    }

    public void setFAIR_SR_NO(String value) {
        this.FAIR_SR_NO = value;
    }

/**
 * SHARE_IMAGES, SHARE_VIDEO, SHARE_DETAILS and SHARE_CERTIFICATE are set one by one, so setting
 * one of them leaves the other three unchanged.
 */
String SHARE_IMAGES;

    public String getSHARE_IMAGES() {
        return SHARE_IMAGES;
    }

    public void setSHARE_IMAGES(String value) {
        this.SHARE_IMAGES = value;
    }

String SHARE_VIDEO;

    public String getSHARE_VIDEO() {
        return SHARE_VIDEO;
    }

    public void setSHARE_VIDEO(String value) {
        this.SHARE_VIDEO = value;
    }

String SHARE_DETAILS;

    public String getSHARE_DETAILS() {
        return SHARE_DETAILS;
    }

    public void setSHARE_DETAILS(String value) {
        this.SHARE_DETAILS = value;
    }

String SHARE_CERTIFICATE;

    public String getSHARE_CERTIFICATE() {
        return SHARE_CERTIFICATE;
    }

    public void setSHARE_CERTIFICATE(String value) {
        this.SHARE_CERTIFICATE = value;
    }

String STKDataID ;

    /**
     * Under java.beans introspection this getter exposes a property named "STKDataID". The case is
     * kept because the first two letters are uppercase.
     */
    public String getSTKDataID() {
        return STKDataID;
    }

    public void setSTKDataID(String value) {
        this.STKDataID = value;
    }

/**
 * This getter comes before the field it returns, which Java allows. Under java.beans introspection
 * its property is named "carat", not "Carat".
 */
public String getCarat() {
        return Carat;
    }

public void setCarat(String value) {
             this.Carat = value;
}

 
/**
 * Held as text, so callers must parse it before doing arithmetic. "0.90" and "0.9" are unequal
 * under String.equals even though they are the same number.
 */
String Carat;

public String getColor() {
        return Color;
    }

public void setColor(String value) {
             this.Color = value;
}

 
String Color;

public String getClarity() {
        return Clarity;
    }

public void setClarity(String value) {
             this.Clarity = value;
}

 
String Clarity;

/**
 * RAP, AMT, RATE and DISC are stored on their own. Setting RATE does not recompute AMT, so a
 * caller that changes one must update the related values itself.
 */
public String getRAP() {
        return RAP;
    }

public void setRAP(String value) {
             this.RAP = value;
}

 
String RAP;

public String getAMT() {
        return AMT;
    }

public void setAMT(String value) {
             this.AMT = value;
}

 
/**
 * Text ordering is not numeric ordering: "1200" sorts before "950" because the character '1' comes
 * before '9'.
 */
String AMT;

public String getRATE() {
        return RATE;
    }

public void setRATE(String value) {
             this.RATE = value;
}

 
String RATE;

public String getDISC() {
        return DISC;
    }

public void setDISC(String value) {
             this.DISC = value;
}

 
String DISC;

public String getSTNO() {
        return STNO;
    }

public void setSTNO(String value) {
             this.STNO = value;
}

 
/**
 * STNO is plain text, so leading zeros such as "00123" are kept exactly as they were set.
 */
String STNO;

public String getCert() {
        return Cert;
    }

public void setCert(String value) {
             this.Cert = value;
}

 
/**
 * Cert and CERT_NO are two separate fields, and CERT_PDF and SHARE_CERTIFICATE are two more.
 * Filling one leaves the others null.
 */
String Cert;

public String getCERT_NO() {
        return CERT_NO;
    }

public void setCERT_NO(String value) {
             this.CERT_NO = value;
}

 
String CERT_NO;

public String getDepth_per() {
        return Depth_per;
    }

public void setDepth_per(String value) {
             this.Depth_per = value;
}

 
/**
 * Percent values are kept as given: "60.5" and "60.50" are stored and compared as different
 * strings.
 */
String Depth_per;

public String getTable_per() {
        return Table_per;
    }

public void setTable_per(String value) {
             this.Table_per = value;
}

 
String Table_per;

public String getHA() {
        return HA;
    }

public void setHA(String value) {
             this.HA = value;
}

 
String HA;

public String getMeasure() {
        return Measure;
    }

public void setMeasure(String value) {
             this.Measure = value;
}

 
/**
 * Measure is a single string. Nothing here splits it into separate dimensions.
 */
String Measure;

public String getCrownHeight() {
        return CrownHeight;
    }

public void setCrownHeight(String value) {
             this.CrownHeight = value;
}

 
String CrownHeight;

public String getPavHeight() {
        return PavHeight;
    }

public void setPavHeight(String value) {
             this.PavHeight = value;
}

 
String PavHeight;

public String getCOLOR_DESC() {
        return COLOR_DESC;
    }

public void setCOLOR_DESC(String value) {
             this.COLOR_DESC = value;
}

 
String COLOR_DESC;

public String getGirdle_per() {
        return Girdle_per;
    }

public void setGirdle_per(String value) {
             this.Girdle_per = value;
}

 
String Girdle_per;

public String getShape() {
        return Shape;
    }

public void setShape(String value) {
             this.Shape = value;
}

 
/**
 * Shape has no link to shapeid, Search_Shape or Shape_Group, so a record can carry a Shape that
 * disagrees with its shapeid.
 */
String Shape;

public String getGirdle() {
        return Girdle;
    }

public void setGirdle(String value) {
             this.Girdle = value;
}

 
String Girdle;

public String getCulet() {
        return Culet;
    }

public void setCulet(String value) {
             this.Culet = value;
}

 
String Culet;

public String getCUT() {
        return CUT;
    }

public void setCUT(String value) {
             this.CUT = value;
}

 
/**
 * CUT, FINISH, SYM and FLURO take free text with no list of allowed values.
 */
String CUT;

public String getFINISH() {
        return FINISH;
    }

public void setFINISH(String value) {
             this.FINISH = value;
}

 
String FINISH;

public String getSYM() {
        return SYM;
    }

public void setSYM(String value) {
             this.SYM = value;
}

 
String SYM;

public String getFLURO() {
        return FLURO;
    }

public void setFLURO(String value) {
             this.FLURO = value;
}

 
String FLURO;

public String getCR_A() {
        return CR_A;
    }

public void setCR_A(String value) {
             this.CR_A = value;
}

 
/**
 * CR_A and PAV_A, like the height fields above, are text and need parsing before any numeric use.
 */
String CR_A;

public String getPAV_A() {
        return PAV_A;
    }

public void setPAV_A(String value) {
             this.PAV_A = value;
}

 
String PAV_A;

/**
 * Under introspection this property is named "l_W_RATIO". The second character is an underscore,
 * not an uppercase letter, so the first letter is lowercased.
 */
public String getL_W_RATIO() {
        return L_W_RATIO;
    }

public void setL_W_RATIO(String value) {
             this.L_W_RATIO = value;
}

 
String L_W_RATIO;

public String getKEY_SYMBOLS() {
        return KEY_SYMBOLS;
    }

public void setKEY_SYMBOLS(String value) {
             this.KEY_SYMBOLS = value;
}

 
/**
 * KEY_SYMBOLS and COMMENTS have no length limit here. Any limit must be enforced where the value
 * is stored.
 */
String KEY_SYMBOLS;

public String getCOMMENTS() {
        return COMMENTS;
    }

public void setCOMMENTS(String value) {
             this.COMMENTS = value;
}

 
String COMMENTS;

public String getSTAR_PER() {
        return STAR_PER;
    }

public void setSTAR_PER(String value) {
             this.STAR_PER = value;
}

 
String STAR_PER;

public String getLOWER_HALF_PER() {
        return LOWER_HALF_PER;
    }

public void setLOWER_HALF_PER(String value) {
             this.LOWER_HALF_PER = value;
}

 
String LOWER_HALF_PER;

public String getLOCATION() {
        return LOCATION;
    }

public void setLOCATION(String value) {
             this.LOCATION = value;
}

 
String LOCATION;

/**
 * CERT_PDF and the IMG_* fields below hold only strings. Nothing in this class opens, loads or
 * checks what they refer to.
 */
public String getCERT_PDF() {
        return CERT_PDF;
    }

public void setCERT_PDF(String value) {
             this.CERT_PDF = value;
}

 
String CERT_PDF;

public String getIMG_L() {
        return IMG_L;
    }

public void setIMG_L(String value) {
             this.IMG_L = value;
}

 
String IMG_L;

public String getIMG_ASET() {
        return IMG_ASET;
    }

public void setIMG_ASET(String value) {
             this.IMG_ASET = value;
}

 
String IMG_ASET;

public String getIMG_HRT() {
        return IMG_HRT;
    }

public void setIMG_HRT(String value) {
             this.IMG_HRT = value;
}

 
String IMG_HRT;

public String getIMG_ARW() {
        return IMG_ARW;
    }

public void setIMG_ARW(String value) {
             this.IMG_ARW = value;
}

 
String IMG_ARW;

public String getIMG_360() {
        return IMG_360;
    }

public void setIMG_360(String value) {
             this.IMG_360 = value;
}

 
String IMG_360;

    /**
     * shapeid and clarityid are independent of the Shape and Clarity text fields.
     */
    String shapeid;
    String clarityid;

    public String getShapeid() {
        return shapeid;
    }

    /**
     * The parameter has the same name as the field, so the this. qualifier is required. Without it
     * the parameter would be assigned to itself and the field would stay null.
     */
    public void setShapeid(String shapeid) {
        this.shapeid = shapeid;
    }

    public String getClarityid() {
        return clarityid;
    }

    public void setClarityid(String clarityid) {
        this.clarityid = clarityid;
    }

/**
 * ROWID is separate from Purchase_ROWID and Con_RowID. Each group keeps its own identifier.
 */
String ROWID;

public String getROWID() {
        return ROWID;
    }

public void setROWID(String value) {
       this.ROWID = value;
}
String Main_image;

    public String getMain_image() {
        return Main_image;
    }

    public void setMain_image(String value) {
        this.Main_image = value;
    }
/**
 * Parameter and PARAMETER are two different fields because Java names are case-sensitive.
 * setParameter does not change what getPARAMETER returns, and the reverse also holds.
 */
String Parameter;

    public String getParameter() {
        return Parameter;
    }

    public void setParameter(String value) {
        this.Parameter = value;
    }

/**
 * SORTINGORDER is text, so sorting by this value directly puts "10" before "2". Parse it first to
 * get numeric order.
 */
String SORTINGORDER;

    public String getSORTINGORDER() {
        return SORTINGORDER;
    }

    public void setSORTINGORDER(String value) {
        this.SORTINGORDER = value;
    }

String ID;

    /**
     * Introspection keeps this property name as "ID" because its first two letters are uppercase.
     */
    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }


String Search_Shape;

    public String getSearch_Shape() {
        return Search_Shape;
    }

    public void setSearch_Shape(String value) {
        this.Search_Shape = value;
    }
String Shape_Group;

    public String getShape_Group() {
        return Shape_Group;
    }

    public void setShape_Group(String value) {
        this.Shape_Group = value;
    }
String SHAPE_IMAGE;

    public String getSHAPE_IMAGE() {
        return SHAPE_IMAGE;
    }

    public void setSHAPE_IMAGE(String value) {
        this.SHAPE_IMAGE = value;
    }
/**
 * SHAPE_IMAGE_BASE64 is stored exactly as set. Nothing here encodes, decodes or checks its
 * content.
 */
String SHAPE_IMAGE_BASE64;

    public String getSHAPE_IMAGE_BASE64() {
        return SHAPE_IMAGE_BASE64;
    }

    public void setSHAPE_IMAGE_BASE64(String value) {
        this.SHAPE_IMAGE_BASE64 = value;
    }



    /**
     * sValueShort and sValue are separate fields, so shortening sValue does not fill sValueShort.
     */
    String sValueShort;

    /**
     * Under introspection the name "sValue" already starts lowercase, so the property is named
     * "sValue".
     */
    public String getsValue() {
        return sValue;
    }

    public void setsValue(String sValue) {
        this.sValue = sValue;
    }

    public String getsValueShort() {
        return sValueShort;
    }

    public void setsValueShort(String sValueShort) {
        this.sValueShort = sValueShort;
    }

    String sValue;

/**
 * The RS_* fields and the SS_* fields below use matching suffixes but are separate fields. Moving
 * data from one set to the other means copying each pair by hand.
 */
String RS_SEARCH_ID;

    public String getRS_SEARCH_ID() {
        return RS_SEARCH_ID;
    }

    public void setRS_SEARCH_ID(String value) {
        this.RS_SEARCH_ID = value;
    }

String RS_SEARCH_NAME;

    public String getRS_SEARCH_NAME() {
        return RS_SEARCH_NAME;
    }

    public void setRS_SEARCH_NAME(String value) {
        this.RS_SEARCH_NAME = value;
    }

String RS_ClientId;

    public String getRS_ClientId() {
        return RS_ClientId;
    }

    public void setRS_ClientId(String value) {
        this.RS_ClientId = value;
    }

/**
 * Dates are plain text with no format enforced, so "2/3" and "02/03" are stored as different
 * values.
 */
String RS_ENTRY_DATE;

    public String getRS_ENTRY_DATE() {
        return RS_ENTRY_DATE;
    }

    public void setRS_ENTRY_DATE(String value) {
        this.RS_ENTRY_DATE = value;
    }

String RS_MODIFIED_DATE;

    public String getRS_MODIFIED_DATE() {
        return RS_MODIFIED_DATE;
    }

    public void setRS_MODIFIED_DATE(String value) {
        this.RS_MODIFIED_DATE = value;
    }

String RS_SEARCH_STRING;

    public String getRS_SEARCH_STRING() {
        return RS_SEARCH_STRING;
    }

    public void setRS_SEARCH_STRING(String value) {
        this.RS_SEARCH_STRING = value;
    }

/**
 * RS_SEARCH_STRING_SHORT is not derived from RS_SEARCH_STRING. Both must be set on their own.
 */
String RS_SEARCH_STRING_SHORT;

    public String getRS_SEARCH_STRING_SHORT() {
        return RS_SEARCH_STRING_SHORT;
    }

    public void setRS_SEARCH_STRING_SHORT(String value) {
        this.RS_SEARCH_STRING_SHORT = value;
    }

String RS_SEARCH_TYPE;

    public String getRS_SEARCH_TYPE() {
        return RS_SEARCH_TYPE;
    }

    public void setRS_SEARCH_TYPE(String value) {
        this.RS_SEARCH_TYPE = value;
    }

/**
 * RS_RESULT_FOUND is text, so a count or a yes/no marker must be interpreted by the caller.
 */
String RS_RESULT_FOUND;

    public String getRS_RESULT_FOUND() {
        return RS_RESULT_FOUND;
    }

    public void setRS_RESULT_FOUND(String value) {
        this.RS_RESULT_FOUND = value;
    }

/**
 * The SS_* set mirrors the RS_* set field by field and shares no storage with it.
 */
String SS_SEARCH_ID;

    public String getSS_SEARCH_ID() {
        return SS_SEARCH_ID;
    }

    public void setSS_SEARCH_ID(String value) {
        this.SS_SEARCH_ID = value;
    }

String SS_SEARCH_NAME;

    public String getSS_SEARCH_NAME() {
        return SS_SEARCH_NAME;
    }

    public void setSS_SEARCH_NAME(String value) {
        this.SS_SEARCH_NAME = value;
    }

String SS_ClientId;

    public String getSS_ClientId() {
        return SS_ClientId;
    }

    public void setSS_ClientId(String value) {
        this.SS_ClientId = value;
    }

String SS_ENTRY_DATE;

    public String getSS_ENTRY_DATE() {
        return SS_ENTRY_DATE;
    }

    public void setSS_ENTRY_DATE(String value) {
        this.SS_ENTRY_DATE = value;
    }

String SS_MODIFIED_DATE;

    public String getSS_MODIFIED_DATE() {
        return SS_MODIFIED_DATE;
    }

    public void setSS_MODIFIED_DATE(String value) {
        this.SS_MODIFIED_DATE = value;
    }

String SS_SEARCH_STRING;

    public String getSS_SEARCH_STRING() {
        return SS_SEARCH_STRING;
    }

    public void setSS_SEARCH_STRING(String value) {
        this.SS_SEARCH_STRING = value;
    }

/**
 * As with the RS_* pair, setting SS_SEARCH_STRING leaves SS_SEARCH_STRING_SHORT unchanged.
 */
String SS_SEARCH_STRING_SHORT;

    public String getSS_SEARCH_STRING_SHORT() {
        return SS_SEARCH_STRING_SHORT;
    }

    public void setSS_SEARCH_STRING_SHORT(String value) {
        this.SS_SEARCH_STRING_SHORT = value;
    }

String SS_SEARCH_TYPE;

    public String getSS_SEARCH_TYPE() {
        return SS_SEARCH_TYPE;
    }

    public void setSS_SEARCH_TYPE(String value) {
        this.SS_SEARCH_TYPE = value;
    }

String SS_RESULT_FOUND;

    public String getSS_RESULT_FOUND() {
        return SS_RESULT_FOUND;
    }

    public void setSS_RESULT_FOUND(String value) {
        this.SS_RESULT_FOUND = value;
    }



/**
 * COUNTRY, CountryID and CountryName are independent. Nothing here looks up a name from an ID.
 */
String COUNTRY;

    public String getCOUNTRY() {
        return COUNTRY;
    }

    public void setCOUNTRY(String value) {
        this.COUNTRY = value;
    }

String CountryID;

    /**
     * Introspection names this property "countryID", because only the first letter is uppercase
     * before a lowercase one.
     */
    public String getCountryID() {
        return CountryID;
    }

    public void setCountryID(String value) {
        this.CountryID = value;
    }

String CountryName;

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String value) {
        this.CountryName = value;
    }

String Continent;

    public String getContinent() {
        return Continent;
    }

    public void setContinent(String value) {
        this.Continent = value;
    }

    /**
     * The accessors come before the toemail field. The setter's parameter shadows the field, which
     * is why this. is used.
     */
    public String getToemail() {
        return toemail;
    }

    public void setToemail(String toemail) {
        this.toemail = toemail;
    }

    String toemail;

String Display_Name;

    public String getDisplay_Name() {
        return Display_Name;
    }

    public void setDisplay_Name(String value) {
        this.Display_Name = value;
    }

/**
 * Display_Name_zh_CN is a separate field. A null here does not fall back to Display_Name, so any
 * fallback must be done by the caller.
 */
String Display_Name_zh_CN;

    public String getDisplay_Name_zh_CN() {
        return Display_Name_zh_CN;
    }

    public void setDisplay_Name_zh_CN(String value) {
        this.Display_Name_zh_CN = value;
    }

/**
 * Prof_ID and Profession are not linked. Setting one leaves the other as it was.
 */
String Prof_ID;

    public String getProf_ID() {
        return Prof_ID;
    }

    public void setProf_ID(String value) {
        this.Prof_ID = value;
    }

String Profession;

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String value) {
        this.Profession = value;
    }

String Prof_Display_Name;

    public String getProf_Display_Name() {
        return Prof_Display_Name;
    }

    public void setProf_Display_Name(String value) {
        this.Prof_Display_Name = value;
    }

/**
 * Like the country display names, this value has no fallback to Prof_Display_Name.
 */
String Prof_Display_Name_zh_CN;

    public String getProf_Display_Name_zh_CN() {
        return Prof_Display_Name_zh_CN;
    }

    public void setProf_Display_Name_zh_CN(String value) {
        this.Prof_Display_Name_zh_CN = value;
    }




/**
 * The Purchase_* fields form their own group, separate from the stone-level fields above.
 */
String Purchase_ROWID;

public String getPurchase_ROWID() {
        return Purchase_ROWID;
    }

public void setPurchase_ROWID(String value) {
             this.Purchase_ROWID = value;
}

 
String Purchase_RECORDID;

public String getPurchase_RECORDID() {
        return Purchase_RECORDID;
    }

public void setPurchase_RECORDID(String value) {
             this.Purchase_RECORDID = value;
}

 
String Purchase_ORDERDATE;

public String getPurchase_ORDERDATE() {
        return Purchase_ORDERDATE;
    }

public void setPurchase_ORDERDATE(String value) {
             this.Purchase_ORDERDATE = value;
}

 
/**
 * Introspection turns getPurchaseTOTAL_PCS_ into a property named "purchaseTOTAL_PCS_", since the
 * second letter is lowercase.
 */
String PurchaseTOTAL_PCS_;

public String getPurchaseTOTAL_PCS_() {
        return PurchaseTOTAL_PCS_;
    }

public void setPurchaseTOTAL_PCS_(String value) {
             this.PurchaseTOTAL_PCS_ = value;
}

 
String Purchase_TOTAL_CTS;

public String getPurchase_TOTAL_CTS() {
        return Purchase_TOTAL_CTS;
    }

public void setPurchase_TOTAL_CTS(String value) {
             this.Purchase_TOTAL_CTS = value;
}

 
/**
 * Purchase_TOTAL_AMT is stored as given and is not summed from any per-stone AMT values.
 */
String Purchase_TOTAL_AMT;

public String getPurchase_TOTAL_AMT() {
        return Purchase_TOTAL_AMT;
    }

public void setPurchase_TOTAL_AMT(String value) {
             this.Purchase_TOTAL_AMT = value;
}

 



/**
 * The Con_* fields hold one contact record with its own row ID and serial number.
 */
String Con_RowID;

public String getCon_RowID() {
        return Con_RowID;
    }

public void setCon_RowID(String value) {
             this.Con_RowID = value;
}

 
String Con_SRNO;

public String getCon_SRNO() {
        return Con_SRNO;
    }

public void setCon_SRNO(String value) {
             this.Con_SRNO = value;
}

 
String Con_CompanyName;

public String getCon_CompanyName() {
        return Con_CompanyName;
    }

public void setCon_CompanyName(String value) {
             this.Con_CompanyName = value;
}

 
String Con_Address1;

public String getCon_Address1() {
        return Con_Address1;
    }

public void setCon_Address1(String value) {
             this.Con_Address1 = value;
}

 
String Con_Address2;

public String getCon_Address2() {
        return Con_Address2;
    }

public void setCon_Address2(String value) {
             this.Con_Address2 = value;
}

 
/**
 * Because Con_PinCode is text, a code such as "01234" keeps its leading zero, which a numeric type
 * would drop.
 */
String Con_PinCode;

public String getCon_PinCode() {
        return Con_PinCode;
    }

public void setCon_PinCode(String value) {
             this.Con_PinCode = value;
}

 
String Con_State;

public String getCon_State() {
        return Con_State;
    }

public void setCon_State(String value) {
             this.Con_State = value;
}

 
String Con_Country;

public String getCon_Country() {
        return Con_Country;
    }

public void setCon_Country(String value) {
             this.Con_Country = value;
}

 
String Con_contact_Person;

public String getCon_contact_Person() {
        return Con_contact_Person;
    }

public void setCon_contact_Person(String value) {
             this.Con_contact_Person = value;
}

 
/**
 * Con_PhoneNo and Con_FaxNo keep any characters given, including spaces, plus signs and dashes.
 */
String Con_PhoneNo;

public String getCon_PhoneNo() {
        return Con_PhoneNo;
    }

public void setCon_PhoneNo(String value) {
             this.Con_PhoneNo = value;
}

 
String Con_FaxNo;

public String getCon_FaxNo() {
        return Con_FaxNo;
    }

public void setCon_FaxNo(String value) {
             this.Con_FaxNo = value;
}

 
String Con_Website;

public String getCon_Website() {
        return Con_Website;
    }

public void setCon_Website(String value) {
             this.Con_Website = value;
}

 
/**
 * Con_EmailId is not checked for format here, and it is separate from toemail.
 */
String Con_EmailId;

public String getCon_EmailId() {
        return Con_EmailId;
    }

public void setCon_EmailId(String value) {
             this.Con_EmailId = value;
}

 
String Con_skypeId;

public String getCon_skypeId() {
        return Con_skypeId;
    }

public void setCon_skypeId(String value) {
             this.Con_skypeId = value;
}

 
/**
 * Con_NewDTime and Con_UpdateDTime are independent text values. Updating a record does not refresh
 * Con_UpdateDTime by itself.
 */
String Con_NewDTime;

public String getCon_NewDTime() {
        return Con_NewDTime;
    }

public void setCon_NewDTime(String value) {
             this.Con_NewDTime = value;
}

 
String Con_UpdateDTime;

public String getCon_UpdateDTime() {
        return Con_UpdateDTime;
    }

public void setCon_UpdateDTime(String value) {
             this.Con_UpdateDTime = value;
}

 
/**
 * Con_STATUS takes any text. Nothing here limits it to a fixed set of states.
 */
String Con_STATUS;

public String getCon_STATUS() {
        return Con_STATUS;
    }

public void setCon_STATUS(String value) {
             this.Con_STATUS = value;
}

 



/**
 * This is the uppercase twin of Parameter. Introspection names its property "PARAMETER", while the
 * other is named "parameter", so they stay distinct.
 */
String PARAMETER;

    public String getPARAMETER() {
        return PARAMETER;
    }

    public void setPARAMETER(String value) {
        this.PARAMETER = value;
    }



/**
 * TO_SIZE and FR_SIZE are not checked against each other, so a caller can set FR_SIZE "2.00" with
 * TO_SIZE "1.00", and the range check must happen elsewhere.
 */
String TO_SIZE;

public String getTO_SIZE() {
        return TO_SIZE;
    }

public void setTO_SIZE(String value) {
             this.TO_SIZE = value;
}

 
String FR_SIZE;

public String getFR_SIZE() {
        return FR_SIZE;
    }

public void setFR_SIZE(String value) {
             this.FR_SIZE = value;
}

 
/**
 * CARAT_PRICE is text. Multiplying it by a carat value requires parsing both strings first.
 */
String CARAT_PRICE;

public String getCARAT_PRICE() {
        return CARAT_PRICE;
    }

public void setCARAT_PRICE(String value) {
             this.CARAT_PRICE = value;
}

 



/**
 * Pdf_Name and Pdf_Path are stored apart and never joined here. A caller that needs the full
 * location must combine them itself.
 */
String Pdf_Name;

public String getPdf_Name() {
        return Pdf_Name;
    }

public void setPdf_Name(String value) {
             this.Pdf_Name = value;
}

 
String Pdf_Path;

public String getPdf_Path() {
        return Pdf_Path;
    }

public void setPdf_Path(String value) {
             this.Pdf_Path = value;
}

 



}
