/*
 * Holds one work-feed post and moves it between server JSON, the local "work_info" table and card
 * views. analyticalMessageInfo fills the fields from a JSON object and looks up the poster's name
 * and icon in the application's friend map. Text goes into message for the two text-only type
 * codes and into cardText for all others. setImagesStr rebuilds the picture URL list, and
 * setInnerMessageStr re-splits the inner message JSON into likes and comments. The type code then
 * picks the label in getTypeStr and the CardViewFactory builder in analyticalCardView;
 * saveOrUpdateDb and updateCommentDb write the state back.
 */
package com.talnodex.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.DataCenter.eventcard.EventCardFactory;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.log.Logger;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.XmlStringUtil;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class IMWorkInfo
{
    /**
     * Both this code and TYPE_MSG mark posts that have text and no card, so analyticalMessageInfo
     * stores their text in message rather than cardText.
     */
    public static final String TYPE_MSG_EX = "0";
    public static final String TYPE_MSG = "7";
    /**
     * Views built by analyticalCardView; getCard hides them whenever cardText is null or empty.
     */
    private View[] card;
    private LinearLayout llCardTitle;

    /**
     * Set to true by saveOrUpdateDb when a row with this id is found, and read there to choose
     * update over insert.
     */
    private boolean isExist = false;

    private int contentType;
    private long createon; 
    private String iconPath;
    private String id; 
    private String message;
    private String nickname; 
    private String type; 
    private long updateon;
    /**
     * Rebuilt from imagesStr on every setImagesStr call, one resolved URL per non-empty segment.
     */
    private List<String> picPath;
    private String userId; 
    /**
     * Card XML, stored only after setCardText has removed invalid characters.
     */
    private String cardText;
    private String imagesStr;
    /**
     * JSON array text of likes and comments; replaced wholesale by updateCommentDb.
     */
    private String innerMessageStr;
    /**
     * Entries of type "2" or "3" in input order; likes of type "1" go to fabulous, with at most
     * one entry per user id.
     */
    private  List<IMWorkComment> comment; 
    private  List<IMWorkComment> fabulous;
	
	private boolean isDetails;
	/**
	 * Cache of the card XML root's "name" attribute, filled by parseTypeStr and used as the label
	 * override.
	 */
	private String typeStr;

	/**
	 * Used as the context for card factories and for DbOperator.getInstance.
	 */
	private FragmentActivity activity;
	private DbOperator mDbOperator;
	
    public IMWorkInfo(FragmentActivity activity){
    	this.activity = activity;
    }

    /**
     * Maps the type code to a display label. For "3", "4" and "5", cardText is parsed on every
     * call, and a root "name" attribute wins over the fixed word. For example, type "3" with
     * cardText <a name="X"/> returns "X", while an empty cardText returns "订单". For "8", "0" and
     * "7", parsing happens only while typeStr is still empty. Unknown codes return "".
     */
    public String getTypeStr()
	{
		String ret = "";
		if ("1".equals(type))
		{// 拜访
			ret = "拜访";
		}
		else if ("2".equals(type))
		{// 考勤
			ret = "考勤";
		}
		else if ("3".equals(type))
		{// 订单
			// If parsing fails, typeStr keeps whatever value it held before, so an earlier label
			// can persist.
			parseTypeStr();
			ret = TextUtils.isEmpty(typeStr) ? "订单" : typeStr;
		}
		else if ("4".equals(type))
		{// 促销
			parseTypeStr();
			ret = TextUtils.isEmpty(typeStr) ? "促销" : typeStr;
		}
		else if ("5".equals(type))
		{// 新增客户
			parseTypeStr();
			ret = TextUtils.isEmpty(typeStr) ? "新增客户" : typeStr;
		}
		else if ("6".equals(type))
		{// 拍照
			ret = "拍照";
		}
		else if("8".equals(type))
		{//工作
			if (TextUtils.isEmpty(typeStr))
			{
				parseTypeStr();
			}
			ret = TextUtils.isEmpty(typeStr) ? "工作" : typeStr;
		}
        else if(TYPE_MSG_EX.equals(type) || TYPE_MSG.equals(type)) {//有字无图
            if (TextUtils.isEmpty(typeStr))
            {
                parseTypeStr();
            }
            // Text-only posts with no name attribute get an empty label rather than a default
            // word.
            ret = TextUtils.isEmpty(typeStr) ? "" : typeStr;
        }
		else if ("10".equals(type))
		{// 任务
			ret = "任务";
		}
		return ret;
	}
	
    public String getType()
    {
        return type;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    public String getIconPath()
    {
        return iconPath;
    }
    
    public void setIconPath(String iconPath)
    {
        this.iconPath = iconPath;
    }
    
    public String getNickname()
    {
        
        return nickname;
    }
    
    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public List<String> getPicPath()
    {
        return picPath;
    }
    
    public void setPicPath(List<String> picPath)
    {
        this.picPath = picPath;
    }
    
    public List<IMWorkComment> getComment()
    {
        return comment;
    }
    
    public void setComment(List<IMWorkComment> comment)
    {
        this.comment = comment;
    }
    
    public List<IMWorkComment> getFabulous()
    {
        return fabulous;
    }
    
    public void setFabulous(List<IMWorkComment> fabulous)
    {
        this.fabulous = fabulous;
    }
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public String getId()
    {
        return id;
    }
    
    public void setId(String id)
    {
        this.id = id;
    }
    
    public long getCreateon()
    {
        return createon;
    }
    
    public void setCreateon(long createon)
    {
        this.createon = createon;
    }
    
    public int getContentType()
    {
        return contentType;
    }
    
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
    public long getUpdateon()
    {
        return updateon;
    }
    
    public void setUpdateon(long updateon)
    {
        this.updateon = updateon;
    }
    
    public String getCardText()
    {
        return cardText;
    }
	
	/**
	 * Reads the root element's "name" attribute with dom4j. A missing attribute yields null, which
	 * TextUtils.isEmpty treats as empty, so callers fall back to their default word. A
	 * DocumentException is ignored, and any other exception is only logged. With an empty
	 * cardText, typeStr is left untouched.
	 */
	private void parseTypeStr()
	{
		if (!TextUtils.isEmpty(cardText))
		{
			try
			{
				Logger.debug("TestWork", "type: " + type + ", text: " + cardText);
				Document doc = DocumentHelper.parseText(cardText);
				Element root = doc.getRootElement();
				typeStr = root.attributeValue("name");
				Logger.debug("TestWork", "success2: " + typeStr);
			}
			catch (DocumentException e1)
			{
			}
			catch (Exception e1)
			{
				Logger.debug("TestWork", "text: " + cardText);
				Logger.debug("TestWork", "parse xml exception: " + Log.getStackTraceString(e1));
			}
		}
	}
    
    public void setCardText(String cardText)
    {
        // Cleaning happens here, once, so parseTypeStr, getCard and the card factories all receive
        // the same filtered text.
        this.cardText = XmlStringUtil.removeInvalidChars(cardText);
    }
    
    public View[] getCard()
    {
        // Returns null for a null or empty cardText even when card views have been set.
        return "".equals(cardText) || cardText == null ? null : card;
    }
    
    public void setCard(View[] card)
    {
        this.card = card;
    }
    
    public View getNewCard(ViewGroup parent)
    {
        // Builds a new view on every call from a fresh WorkEventData snapshot, without reusing the
        // stored card array.
        return EventCardFactory.createCard(activity,null,parent,toWorkEventData());
    }
    
    public boolean isDetails()
    {
        return isDetails;
    }
    
    public void setDetails(boolean isDetails)
    {
        this.isDetails = isDetails;
    }
    
    public String getImagesStr()
    {
        return imagesStr;
    }
    
    public void setImagesStr(String imagesStr)
    {
        this.imagesStr = imagesStr;
        // The string is split right away, so a null argument throws a NullPointerException;
        // analyticalMessageInfo always passes at least "".
        analyticalPicPath(imagesStr);
    }
    
    public String getInnerMessageStr()
    {
        return innerMessageStr;
    }
    
    public void setInnerMessageStr(String innerMessageStr)
    {
        this.innerMessageStr = innerMessageStr;
        
        // On malformed JSON the stack trace is printed and the likes and comments lists keep their
        // previous contents. A null string also leaves them unchanged.
        try
        {
            analyticalComment(this.innerMessageStr);
        }
        catch (JsonException ex)
        {
            ex.printStackTrace();
        }
    }
    public void analyticalCardTitle(){
    }
    /**
     * 解析cardview; card that is in cardtext.
     */
    public void analyticalCardView(){
    	// type must be non-null. Code "1" may yield several views, the others a one-element array,
    	// and codes outside 1–6 and 8 leave card as it was.
    	if (type.equals("1")){//拜访
        	setCard(CardViewFactory.createVisitViews(activity, activity, cardText));
    	}else if(type.equals("2")){//考勤
    		setCard(new View[]{CardViewFactory.createAttendanceCard(activity, cardText)});
    	}else if(type.equals("3") || type.equals("4") || type.equals("5")||type.equals("8")){//3:订单，4:促销，5:新增客户
    		setCard(new View[]{CardViewFactory.createDetailVisitView(activity, activity, cardText)});
    	}else if(type.equals("6")){//拍照
    		setCard(new View[]{CardViewFactory.createPhotoViewFromXml(activity, activity, cardText)});
    	}
    }
    
    public void analyticalCardView(WorkEventData workEventData){
        // Switches on the event's subtype, not on this object's type field, which the local
        // variable shadows.
        String type = workEventData.getSubType();
        if (type.equals("1")){//拜访
            setCard(CardViewFactory.createVisitDetailViews(activity, activity, workEventData));
        }else if(type.equals("2")){//考勤
            setCard(new View[]{CardViewFactory.createAttendanceView(activity, workEventData)});
        }else
        if(type.equals("3") || type.equals("4") || type.equals("5")||type.equals("8")){//3:订单，4:促销，5:新增客户
            setCard(new View[]{CardViewFactory.createVisitNewView(activity, activity,false,workEventData)});
        }else if(type.equals("6")){//拍照
            setCard(new View[]{CardViewFactory.createPhotoView(activity, activity,workEventData)});
        }
    }
    
    /**
     * Resets both lists and sorts the entries by type; types other than "1", "2" and "3" are
     * dropped. For likes the first entry per user wins. For example, [like u1, comment u2, like
     * u1] gives fabulous [u1] and comment [u2]. Each like needs a non-null user id for the equals
     * call.
     */
    private void analyticalComment(List<IMWorkComment> imWorkComment)
    {
        fabulous = new ArrayList<>();
        comment = new ArrayList<>();
        String id = "";
        for (int i = 0; imWorkComment != null && i < imWorkComment.size(); i++)
        {
            IMWorkComment tempComment = imWorkComment.get(i);
            
            if ("1".equals(tempComment.getType()))
            {
                // one like per user
                boolean isChange = true;
                
                for (int k = 0; k < fabulous.size(); k++)
                {
                    id = fabulous.get(k).getUserId();

                    if (tempComment.getUserId().equals(id))
                    {
                        isChange = false;
                        break;
                    }
                }
                
                if (isChange)
                {
                    fabulous.add(tempComment);
                }
            }
            else if ("2".equals(tempComment.getType()) || "3".equals(tempComment.getType()))
            {
                comment.add(tempComment);
            }
        }
    }
    
    /**
     * Builds one IMWorkComment per array element; a missing or null field becomes "" or 0. An
     * element that is not a JsonObject2 fails at the cast.
     */
    private void analyticalComment(String str)
        throws JsonException
    {
        if (str != null)
        {
            JsonArray array = new JsonArray(str);
            List<IMWorkComment> commentList = new ArrayList<IMWorkComment>();
            for (int i = 0; i < array.length(); i++)
            {
                IMWorkComment imWorkComment = new IMWorkComment();
                JsonObject2 object = (JsonObject2)array.get(i);
                String comment = "";
                long createon = 0L;
                String userId = "";
                String type = "";
                String id = "";
                String areCommentId = "";
                if (!object.isNull("comment"))
                {
                    comment = object.getString("comment");
                }
                if (!object.isNull("createon"))
                {
                    createon = object.getLong("createon");
                }
                if (!object.isNull("login_id"))
                {
                    userId = object.getString("login_id");
                }
                if (!object.isNull("type"))
                {
                    type = object.getString("type");
                }
                if (!object.isNull("id"))
                {
                    id = object.getString("id");
                }
                if (!object.isNull("are_comment_id"))
                {
                    areCommentId = object.getString("are_comment_id");
                }
                
                imWorkComment.setMessage(comment);
                imWorkComment.setTime(createon);
                imWorkComment.setType(type);
                imWorkComment.setUserId(userId);
                imWorkComment.setReplyCommentId(areCommentId);

                // Without a server id, one is made from the user id and type; for example "u7" and
                // "1" give "u7_1".
                if ("".equals(id))
                {
                    id = userId + "_" + type;
                }
                
                imWorkComment.setId(id);
                // Users missing from the friend map leave the nickname unset.
                IMFriend userInfo = getUserInfo(userId);
                
                if (userInfo != null)
                {
                    imWorkComment.setNickname(userInfo.getName());
                }
                
                commentList.add(imWorkComment);
            }
            
            analyticalComment(commentList);
        }
    }

    private void analyticalPicPath(String str)
    {
        // Empty segments are skipped, so "a;;b;" gives two URLs.
        String[] temp = str.split(";");
        picPath = new ArrayList<String>();
        
        for (int i = 0; i < temp.length; i++)
        {
            if (!"".equals(temp[i]))
            {
                String url = ImageUrlHelper.getImageUrl(temp[i]);
                picPath.add(url);
            }
        }
    }
    
    /**
     * Reads every field before calling any setter, so a JsonException from a getter leaves this
     * object unchanged and is only printed. Missing or null keys keep their defaults: 0 or "", and
     * null for innerMessage.
     */
    public void analyticalMessageInfo(JsonObject2 jsonObj)
    {
        try
        {
            long createon = 0L;
            int contentType = 0;
            String attachmentId = "";
            String entCode = "";
            String id = "";
            String images = "";
            JsonArray innerMessage = null;
            String loginId = "";
            String text = "";
            String type = "";
            long updateon = 0L;
            
            if (!jsonObj.isNull("createon"))
            {
                createon = jsonObj.getLong("createon");
            }
            if(!jsonObj.isNull("content_type")){
            	contentType = jsonObj.getInt("content_type");
            }
            if (!jsonObj.isNull("data_id"))
            {
                attachmentId = jsonObj.getString("data_id");
            }
            if (!jsonObj.isNull("ent_code"))
            {
                entCode = jsonObj.getString("ent_code");
            }
            if (!jsonObj.isNull("id"))
            {
                id = jsonObj.getString("id");
            }
            if (!jsonObj.isNull("images"))
            {
                images = jsonObj.getString("images");
                // The whole string is resolved here, then setImagesStr splits it on ";" and
                // resolves each piece again.
                images = ImageUrlHelper.getImageUrl(images);
            }
            if (!jsonObj.isNull("innerMessage"))
            {
                innerMessage = jsonObj.getJsonArray("innerMessage");
            }
            if (!jsonObj.isNull("login_id"))
            {
                loginId = jsonObj.getString("login_id");
            }
            if (!jsonObj.isNull("text"))
            {
                // String.valueOf accepts non-string values such as nested objects and keeps their
                // text form.
                text = String.valueOf(jsonObj.get("text"));
            }
            if (!jsonObj.isNull("type"))
            {
                type = jsonObj.getString("type");
            }
            if (!jsonObj.isNull("updateon"))
            {
                updateon = jsonObj.getLong("updateon");
            }
            
            // Likes and comments are replaced only when the key is present; otherwise the lists
            // from an earlier parse remain.
            if (innerMessage != null)
            {
                setInnerMessageStr(innerMessage.toString());
            }
            setCreateon(createon);
            setContentType(contentType);
            setId(id);
            setUserId(loginId);
            setType(type);
            setUpdateon(updateon);
            IMFriend userInfo = getUserInfo(loginId);
            if(userInfo!=null){
            	setNickname(userInfo.getName());
            	setIconPath(ImageUrlHelper.getImageUrl(userInfo.getHeadUrl()));
            }
            
            // Deciding by type keeps message and cardText apart, which data2Cv relies on when it
            // fills the single "text" column.
            if(TYPE_MSG.equals(type) || TYPE_MSG_EX.equals(type)){//仅有文字; containing words only.
                setMessage(text);
            }else {
                setCardText(text);
            }
            
            setImagesStr(images);
        }
        catch (JsonException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when the login id is not in the application's friend map.
     */
    private IMFriend getUserInfo(String loginName){
        
        IMFriend user = SOSApplication.getInstance().getFriendMap().get(loginName);
        
        return user;
    }

	
    /**
     * The "text" column gets message when it is non-empty and cardText otherwise, so reading the
     * row back through analyticalMessageInfo restores the same split by type. Cached fields such
     * as typeStr and the views are not stored.
     */
    private ContentValues data2Cv() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("createon", createon);
		cv.put("updateon", updateon);
		cv.put("content_type", contentType);
		cv.put("images", imagesStr);
		cv.put("innerMessage", innerMessageStr);
		cv.put("login_id", userId);
		if (message != null && !"".equals(message)) {
			cv.put("text", message);
		} else {
			cv.put("text", cardText);
		}

		cv.put("type", type);
		return cv;
    }

    /**
     * Writes likes first and then comments into one JSON array using the same keys that
     * analyticalComment reads. Likes get an empty comment and no are_comment_id. Re-parsing the
     * result gives the same two lists, because entries are sorted by type and not by position.
     */
    public void updateCommentDb()
        throws JsonException
    {
        JsonArray jsonCommentArray = new JsonArray();
        
        if(fabulous!=null && fabulous.size()>0){
            for(IMWorkComment cm:fabulous){
                JsonObject2 jsonCM = new JsonObject2();
                jsonCM.put("createon", cm.getTime());
                jsonCM.put("login_id", cm.getUserId());
                jsonCM.put("type", cm.getType());
                jsonCM.put("id", cm.getId());
                jsonCM.put("comment","");
                jsonCommentArray.put(jsonCM);
            }
        }
        if(comment!=null && comment.size()>0){
            for(IMWorkComment cm:comment){
                JsonObject2 jsonCM = new JsonObject2();
                jsonCM.put("createon", cm.getTime());
                jsonCM.put("login_id", cm.getUserId());
                jsonCM.put("type", cm.getType());
                jsonCM.put("id", cm.getId());
                jsonCM.put("comment", cm.getMessage());
                jsonCM.put("are_comment_id", cm.getReplyCommentId());
                jsonCommentArray.put(jsonCM);
            }
        }
        
        Logger.debug("IMWorkFragment", "update comment: "+jsonCommentArray.toString());
        
        innerMessageStr = jsonCommentArray.toString();
        // Only the innerMessage column is written; the other columns stay as they are in the
        // table.
        saveCommentDb(innerMessageStr);
    }
    
    /**
     * Updates the row matching this id; if no row exists, nothing is written, because this never
     * inserts.
     */
    public void saveCommentDb(String innerMessage){
        mDbOperator = DbOperator.getInstance(activity);
        ContentValues cv = new ContentValues();
        cv.put("innerMessage", innerMessage);
        mDbOperator.update("work_info", cv, "id=?", new String[]{id});
    }
    /**
     * Looks up a row by id, then either updates it or inserts a full row from data2Cv. A null id
     * always leads to an insert.
     */
    public void saveOrUpdateDb() {
        
        mDbOperator = DbOperator.getInstance(activity);
        
		if (id != null) {
			Cursor cursor = mDbOperator.query("work_info", null, "id=?", new String[] { id },
					null, null, null);

			// isExist is only set to true here; if no row is found, it keeps its earlier value.
			if (cursor.moveToFirst()) {
				isExist = true;
			}
			cursor.close();
		} else
			isExist = false;

		ContentValues cv = data2Cv();
		if (isExist) {
			mDbOperator.update("work_info", cv, "id=?", new String[] { id });
		} else {
			mDbOperator.insert("work_info", null, cv);
		}
	}
    
    /**
     * Carries only id, type as subtype, createon as time, cardText as data and userId; message,
     * pictures and comments are left out.
     */
    public WorkEventData toWorkEventData(){
        WorkEventData workEventData = new WorkEventData();
        workEventData.setImWorkId(id);
        workEventData.setSubType(type);
        workEventData.setTime(createon);
        workEventData.setData(cardText);
        workEventData.setUserId(userId);
        return workEventData;
    }
    public boolean isExist()
    {
        return isExist;
    }

    /**
     * saveOrUpdateDb sets this to true itself when it finds a row, so a value set here may be
     * changed by that lookup.
     */
    public void setExist(boolean b)
    {
        isExist = b;
    }

	public LinearLayout getllCardTitle() {
		return llCardTitle;
	}

	public void setLlCardTitle(LinearLayout llCardTitle) {
		this.llCardTitle = llCardTitle;
	}

}
