/*
 * Names the kinds of result and detail page in one nested enum, so code can tell which page it
 * serves.
 */
package Variable;

//@formatter:off
public interface Enum_Ethereal_Diamond {
	// Result page Type
	enum Result_Page_Type {
    	Result_Fair_Search,
    	Result_Diamond_Search,
    	Result_White_stone,
    	Result_Fancy_Stone,
    	Result_Stone_Search,
    	Result_My_Cart,
    	Result_Watch_List,
    	Result_Detail,
    	Result_Camera,
    	Purchase_detail_page
    }
}
//@formatter:on
