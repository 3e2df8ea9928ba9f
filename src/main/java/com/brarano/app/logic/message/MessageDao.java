/*
 * Stores ChatMessage objects in named tables through TableHelper, one row per message keyed by its
 * uucid. Each row holds a few columns copied out of the message for filtering, ordering and
 * deleting, plus the whole message serialized by Gson in the content column. Every read parses
 * that JSON back into a ChatMessage, so the JSON, not the other columns, is what callers get back.
 * One eagerly created instance is shared through getSingleton.
 */
package com.brarano.app.logic.message;

import com.google.gson.Gson;
import com.brarano.app.common.AppLog;
import com.brarano.app.util.StringUtils;
import com.brarano.app.logic.TableHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

	/**
	 * Built when the class loads; the private constructor leaves getSingleton as the only way to
	 * reach it.
	 */
	private static MessageDao single=new MessageDao();
	private MessageDao(){
		
	}
	
	public static MessageDao getSingleton(){
		return single;
	}
	
	/**
	 * Column names; ITEM_UUCID is handed to createTable as the key column, and ITEM_LT is the
	 * column the "lt=" filter in getHistorys reads.
	 */
	protected static final String ITEM_UUCID="id";// 消息uucid
	protected static final String ITEM_TYPE="tp";// 消息类型
	protected static final String ITEM_TIME="ti";// 消息时间戳
	protected static final String ITEM_SID="sid";// 发送者id
	protected static final String ITEM_RID="rid";// 接受者id
	protected static final String ITEM_LT="lt";// 列表类型
	protected static final String ITEM_CONTENT="cnt";//消息内容json
	protected static final String ITEM_RS="rs";// 阅读状态

	

	private String[] getTableItems()
	{
		// Addresses fill their row arrays by position against this order, and content JSON sits at
		// index 7. Reordering this array means changing every row[n] and row.get(7).
		return new String[]{ITEM_UUCID,ITEM_TYPE,ITEM_TIME,ITEM_SID,ITEM_LT,ITEM_RS,ITEM_RID,ITEM_CONTENT};
	}
	
	private void createTable(String tName)
	{
		TableHelper.createTable(tName, getTableItems(), ITEM_UUCID);
	}
	
	/**
	 * Returns the messages parsed from the rows TableHelper reports as inserted, not the objects
	 * passed in, or null when that list is null or empty. A null sender or receiver stores a null
	 * id column; a read message stores "1" in the read-state column, otherwise "0".
	 */
	public List<ChatMessage> addMessages(String tName,ChatMessage[] messages)
	{
		// Called on every batch, before any row is built, so the insert always targets a table
		// created with getTableItems' columns.
		createTable(tName);
		String[] items=getTableItems();
		List<String[]> list=new ArrayList<String[]>();
		Gson gson=new Gson();
		for(ChatMessage message:messages)
		{
			String[] row=new String[items.length];
			row[0]=message.getUucid();
			row[1]=""+message.getMsgType();
			row[2]=""+message.getMsgTime();
			row[3]=message.getSender()!=null?message.getSender().userId:null;
			row[4]=""+message.getListType();
			row[5]=message.isReaded()?"1":"0";
			row[6]=message.getReceiver()!=null?message.getReceiver().userId:null;
			row[7]=gson.toJson(message);
			list.add(row);
		}
		List<String[]> inserted=TableHelper.insertRows(tName, items, list);
		if(inserted!=null&&inserted.size()>0)
		{
			List<ChatMessage> result=new ArrayList<ChatMessage>();
			for(String[] row:inserted)
			{
				result.add(gson.fromJson(row[7], ChatMessage.class));
			}
			return result;
		}
		else
		{
			return null;
		}
	}
	
	public void deleteSingleMessage(String tName,String uucid)
	{
		TableHelper.deleteWhere(tName, new String[]{ITEM_UUCID}, new String[]{uucid});
	}
	
	public void deleteMessagesInList(String tName,int type)
	{
		TableHelper.deleteWhere(tName, new String[]{ITEM_LT}, new String[]{""+type});
	}
	
	public void deleteMessagesBySender(String tName,String sid)
	{
		TableHelper.deleteWhere(tName, new String[]{ITEM_SID}, new String[]{sid});
	}
	
	public void deleteMessagesByReciver(String tName,String rid)
	{
		TableHelper.deleteWhere(tName, new String[]{ITEM_RID}, new String[]{rid});
	}
	
	/**
	 * Gathers the uucids and removes them in one deleteByIn call; a null or empty list returns
	 * before the table is touched.
	 */
	public void deleteMessages(String tName,List<ChatMessage> list)
	{
		if(list==null||list.size()==0)
			return;
		String[] uucids=new String[list.size()];
		int i=0;
		for(ChatMessage m:list)
		{
			uucids[i++]=m.getUucid();
		}
		TableHelper.deleteByIn(tName, ITEM_UUCID, uucids);
	}
	
	public void deleteTable(String tName)
	{
		TableHelper.dropTable(tName);
	}
	
	/**
	 * Rows are matched on the uucid argument but column 0 is rewritten from message.getUucid(), so
	 * passing a message with a different uucid changes the stored key.
	 */
	public void update(String tName,String uucid,ChatMessage message)
	{
		String[] items=getTableItems();
		Gson gson=new Gson();
		String[] row=new String[items.length];
		row[0]=message.getUucid();
		row[1]=""+message.getMsgType();
		row[2]=""+message.getMsgTime();
		row[3]=message.getSender()!=null?message.getSender().userId:null;
		row[4]=""+message.getListType();
		row[5]=message.isReaded()?"1":"0";
		row[6]=message.getReceiver()!=null?message.getReceiver().userId:null;
		row[7]=gson.toJson(message);
		TableHelper.updateWhere(tName, new String[]{ITEM_UUCID}, new String[]{uucid}, items, row);
	}
	/**
	 * Read-modify-write through queryWithUUCID and update; when no row is found nothing is written
	 * and null is returned.
	 */
	public ChatMessage updateSendStatusWithUUCID(String tName,String uucid, int sendStatus) {
		 ChatMessage ret = queryWithUUCID(tName, uucid);
		 if (ret != null) {
			 ret.setStatus(sendStatus);
			 update(tName, uucid, ret);
		 }
		return ret;
	}
	
	/**
	 * Returns null when the content field comes back null or empty; a null uucid becomes the text
	 * "null" through String.valueOf.
	 */
	public ChatMessage queryWithUUCID(String tName,String uucid)
	{
		// quotes are doubled so the uucid stays inside the SQL string literal
		String json = TableHelper.queryField(tName, ITEM_CONTENT, ITEM_UUCID + "=\'" + String.valueOf(uucid).replace("'", "''") + "\'");
		if (!StringUtils.isEmpty(json)) {
			Gson gson = new Gson();
			return gson.fromJson(json, ChatMessage.class);
		}
		return null;
	}

	/**
	 * Reads rows of one list type ordered by time. When count is zero or negative, -1 is passed as
	 * the start limit in place of olderThen. A null temps, or no rows, returns null and leaves
	 * temps unchanged.
	 */
	public List<ChatMessage> getHistorys(String tName,int listType,
			int olderThen,int count,ArrayList<ChatMessage> temps,String order)
	{
		AppLog.logMessage("getHistorys start.");
        if(temps == null) {
            return null;
        }
		
		int startLimit = count > 0 ? olderThen : -1;
		List<List<String>> list = TableHelper.selectByOrderWithLimit(tName, ITEM_TIME, startLimit, count, order, "lt=" + listType);
	    AppLog.logMessage("getHistorys selectByOrderWithLimit end.");
		if (list == null || list.size() == 0) {
			return null;
		}

		// parse the list to ChatMessage list.
		int msgCount = list.size();
		Gson gson=new Gson();
		for (int i = 0; i < msgCount; i++) {
			List<String> row = list.get(i);
			ChatMessage msg = gson.fromJson(row.get(7), ChatMessage.class); //row.get(7) 保存的Json字符串
			// A message stored while still sending is returned as failed; the change is made only
			// on the returned object, not written back.
			if (msg.getStatus() == ChatMessage.STATUS_SENDING) {
				msg.setStatus(ChatMessage.STATUS_FAILED);
			}
			// Each row is put at the front, so query rows A, B, C added to temps [X] give [C, B,
			// A, X].
			temps.add(0, msg);  //加入队首
		}
		
		AppLog.logMessage("getHistorys make list end.");

		return temps;
	}
	
	/**
	 * Same as getHistorys but sorted on the caller's indexKey column, with no list-type filter,
	 * and rows are appended: A, B, C with temps [X] give [X, A, B, C].
	 */
	public List<ChatMessage> getChatHistorys(String tName, 
			int olderThen,int count,ArrayList<ChatMessage> temps, String indexKey, String order)
	{
		AppLog.logMessage("getHistorys start.");
        if(temps == null) {
            return null;
        }
        
		int startLimit = count > 0 ? olderThen : -1;
		List<List<String>> list = TableHelper.selectByOrderWithLimit(tName, indexKey, startLimit, count, order);
	    AppLog.logMessage("getHistorys selectByOrderWithLimit end.");
		if (list == null || list.size() == 0) {
			return null;
		}

		// parse the list to ChatMessage list.
		int msgCount = list.size();
		Gson gson=new Gson();
		for (int i = 0; i < msgCount; i++) {
			List<String> row = list.get(i);
			ChatMessage msg = gson.fromJson(row.get(7), ChatMessage.class); //row.get(7) 保存的Json字符串
			if (msg.getStatus() == ChatMessage.STATUS_SENDING) {
				msg.setStatus(ChatMessage.STATUS_FAILED);
			}
			temps.add(msg);
		}
		
		AppLog.logMessage("getHistorys make list end.");

		return temps;
	}
	
}
