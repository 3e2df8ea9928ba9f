/*
 * Data holders for a packet: header, meta, a body of Message2 entries and a result, all as public
 * fields that Gson can fill. Message2.convertToNewUMessage turns one message entry into a
 * ChatMessage, choosing its list type and owner from the channel id and header, and using
 * Media.toUMedia and Member.toUMember for the nested parts. Media.fromUMedia and
 * Member.fromUMember map the other way. Extra values stored through the inherited getExtraParam
 * lookup feed several of these conversions, and the inherited attach field is carried across.
 */
package com.brarano.app.logic.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.brarano.app.core.MeowApp;
import com.brarano.app.logic.attach.Attach;
import com.brarano.app.logic.message.ChatMessage.ULink;
import com.brarano.app.logic.message.ChatMessage.UMedia;
import com.brarano.app.logic.message.ChatMessage.UMember;
import com.brarano.app.logic.message.ChatMessage.UText;

import java.io.Serializable;

public class Packet extends BaseModel{
	private static final long serialVersionUID = -1082117075089116047L;

	/**
	 * In convertToNewUMessage a tag of 2 makes type the control type and a tag of 1 makes it the
	 * system type; type also feeds getListType.
	 */
	public static class Header extends BaseModel{
		private static final long serialVersionUID = 3512167413936985516L;
		public short type;
		public byte tag;
	}
	
	public static class Meta extends BaseModel{
		private static final long serialVersionUID = -6352991787646528696L;

		public static class MetaRef extends BaseModel{
			private static final long serialVersionUID = 1637781081673525053L;
			public short type;
			public byte tag;
			public long msgid;
			public String gid;
			public String crid;
			public String uucid;
			public String sender_id;
			public String receiver_id;
		}
		
		public static class ReceiptInfo extends BaseModel{
			
			public short type;
			public String[] receipts;
		}
		
		/**
		 * isPulling is transient, so neither Java serialization nor Gson's default settings carry
		 * it.
		 */
		public static class PullRequest extends BaseModel{
			private static final long serialVersionUID = -7917265102852122111L;
			public byte tag;
			public short type;
			public long startid;
			public long endid;
			public String gid;
			public String uid;
			public String direct;
			public long pullId;
			public String crid;
			public transient boolean isPulling;
			
			/**
			 * Copies tag, type, the start and end ids, gid, uid, direct and pullId into a new
			 * request; null input gives null.
			 */
			public static PullRequest createFromOther(PullRequest pull) {
				if (pull == null)
					return null;
				PullRequest pe = new PullRequest();
				pe.tag = pull.tag;
				pe.type = pull.type;
				pe.startid = pull.startid;
				pe.endid = pull.endid;
				pe.gid = pull.gid;
				pe.uid = pull.uid;
				pe.direct = pull.direct;
				pe.pullId = pull.pullId;
				return pe;
			}
		}
		
		public ReceiptInfo callback;
		
	}
	/**
	 * Extends Serializable directly rather than BaseModel, and declares its own attach field.
	 */
	public static class Result implements Serializable
	{
		private static final long serialVersionUID = 6383188937949362041L;
		public String ret;
		public String errinfo;
		public Attach attach;
	}
	
	public static class RichText  extends BaseModel{
		private static final long serialVersionUID = -8304893344137246447L;
		
		public String value;
		public String transText;
		public RichSegment[] richs;
	}
	
	public static class RichSegment extends BaseModel{
		private static final long serialVersionUID = 2831377152277871484L;
		
		public String start;
		public String segment;
		public int type;
		public String link;
	
	}
	
	public static class Media extends BaseModel{
		private static final long serialVersionUID = -7945006984163256518L;
		
		public int from_type;
		public byte layout;
		public String title;
		public String thumbnails_url;
		public String video_url;
		public String img_url;
		public RichText text;
		/**
		 * These transient local paths are left out of serialized packets, but toUMedia and
		 * fromUMedia copy them across in both directions.
		 */
		public transient String local_video_url;
		public transient String local_audio_url;
		public transient String local_thumbnails_url;
		public transient String local_img_url;
		public String audio_url;
		
		public String object_id;
		

		/**
		 * Builds a UMedia from these fields; text is converted only when present, and its font
		 * color is read from the "font_color" extra.
		 */
		public UMedia toUMedia()
		{
			UMedia info = new UMedia();
			info.audioUrl = audio_url;
			info.imgUrl = img_url;
			info.layout = layout;
			info.objectId = object_id;
			info.thumbnailUrl = thumbnails_url;
			info.title = title;
			info.videoUrl = video_url;
			info.attach = attach;
			info.localAudioUrl = local_audio_url;
			info.localThumbnailUrl = local_thumbnails_url;
			info.localImgUrl = local_img_url;
			info.localVideoUrl = local_video_url;
			if (text != null) {
				info.text = new UText();
				info.text.fontColor = text.getExtraParam("font_color");
				info.text.value = text.value;
				info.text.transText = text.transText;
				// For audio or video media only the part after the last "#" is kept: "a#b#c"
				// becomes "c", while "abc" and "a#" keep their whole value, because String.split
				// drops trailing empty parts and leaves one piece.
				if ((audio_url != null && audio_url.length() > 0) || (video_url != null && video_url.length() > 0)) 
				{
					if (info.text.value != null && info.text.value.length() > 0) {
						String[] parts = info.text.value.split("#");
						if (parts != null && parts.length > 1) {
							info.text.value = parts[parts.length - 1];
						}
					}
				}
				if(text.richs != null && text.richs.length > 0) {
					info.text.links = new ULink[text.richs.length];
					int i = 0;
					for (RichSegment seg : text.richs) {
						info.text.links[i] = new ULink();
						info.text.links[i].attach = seg.attach;
						info.text.links[i].link = seg.link;
						// A null or empty start gives position 0; any other text must be a whole
						// number or Integer.parseInt throws NumberFormatException.
						info.text.links[i].pos = (seg.start != null && seg.start.length() > 0) ? Integer.parseInt(seg.start) : 0;
						info.text.links[i].text = seg.segment;
						info.text.links[i].type = seg.type;
						i++;
					}
				}
			}
			return info;
		}
		
		/**
		 * Reverses toUMedia, writing each link position back as decimal text; the part before "#"
		 * removed by toUMedia is not restored. When info.text is null the existing text field is
		 * left as it was, and an empty font color adds no extra.
		 */
		public void fromUMedia(UMedia info) {
			audio_url = info.audioUrl;
			img_url = info.imgUrl;
			layout = info.layout;
			object_id = info.objectId;
			thumbnails_url = info.thumbnailUrl;
			title = info.title;
			video_url = info.videoUrl;
			attach = info.attach;
			local_audio_url = info.localAudioUrl;
			local_img_url = info.localImgUrl;
			local_thumbnails_url = info.localThumbnailUrl;
			local_video_url = info.localVideoUrl;
			if (info.text != null) {
				text = new RichText();
				if (info.text.fontColor != null && info.text.fontColor.length() > 0)
					text.addExtraParam("font_color", info.text.fontColor);
				text.value = info.text.value;
				text.transText = info.text.transText;
				if (info.text.links != null && info.text.links.length > 0) {
					text.richs = new RichSegment[info.text.links.length];
					int i = 0;
					for (ULink link : info.text.links) {
						text.richs[i] = new RichSegment();
						text.richs[i].attach = link.attach;
						text.richs[i].link = link.link;
						text.richs[i].start = "" + link.pos;
						text.richs[i].segment = link.text;
						text.richs[i].type = link.type;
						i++;
					}
				}
			}
		}
		
		/**
		 * Null in gives null out.
		 */
		public static Media createFromUMedia(UMedia info)
		{
			if (info == null)
				return null;
			Media m = new Media();
			m.fromUMedia(info);
			return m;
		}
	}
	
	public static class Member extends BaseModel{
		private static final long serialVersionUID = -6124396343936590298L;

		public String uid; // user's id
		public String crid; // controller's id for control user
		public String gid; // 群id
		
		public String gname; // 群昵称
		public String gcover; // 群头像
		public String tcover;
		public String vipStatus;
		public String role;
		public String birthday;
		public byte gender;
		public String avatarUrl;
		public String nickName;
		public String countryName;
		
		/**
		 * The user id prefers gid, then crid, then uid, each only when non-empty: gid "" and crid
		 * "c" give "c". The group name and tcover likewise win over nickName and avatarUrl.
		 */
		public UMember toUMember() {
			UMember ret = new UMember();
			ret.birthday = birthday;
			ret.gender = gender;
			ret.vipStatus = vipStatus;
			ret.countryName = countryName;
			if (gname != null && gname.length() > 0)
				ret.nickname = gname;
			else 
				ret.nickname = nickName;
			if (tcover != null && tcover.length() > 0) 
				ret.avatarId = tcover;
			else
				ret.avatarId = avatarUrl;
			
			if (gid != null && gid.length() > 0)
				ret.userId = gid;
			else if (crid != null && crid.length() > 0)
				ret.userId = crid;
			else
				ret.userId = uid;
			return ret;
		}
		
		/**
		 * Fills only the personal fields; gender is narrowed to a byte, so values outside
		 * -128..127 wrap around.
		 */
		public void fromUMember(UMember member) {
			if (member == null)
				return;
			avatarUrl = member.avatarId;
			birthday = member.birthday;
			gender = (byte) member.gender;
			nickName = member.nickname;
			uid = member.userId;
			countryName = member.countryName;
		}
		
		/**
		 * Sets gname and gid, which toUMember then prefers over the personal nickname and uid.
		 */
		public void fromUMemberWithGroup(UMember member) {
			if (member == null)
				return;
			gname = member.nickname;
			gid = member.userId;
		}
		
		/**
		 * A null member gives an empty Member rather than null, since fromUMember returns early.
		 */
		public static Member createFromUMember(UMember member)
		{
			Member m = new Member();
			m.fromUMember(member);
			return m;
		}
	}
	
	public static class 	Message2 extends BaseModel {
		private static final long serialVersionUID = 7985391511940530049L;
		
		public static class TriggerInfo implements Serializable {

			private static final long serialVersionUID = 5498673503920689123L;
			public String uid; // triggger id in group
			public String birthday;
			public String gender;
			public String avatar_url;
			public String nick_name;
		}

		public Member sender; // 发送者
		public Member receiver;
		public long msgid; // 消息服务器分配Id;
		public long timeline;  // 消息时间戳
		public byte type;
		public String uucid;
		
		public byte unavailable;
		
		public Media[] medias;
		
		/**
		 * channelId must not be null. On channel "2" sender and receiver must both be set, and on
		 * "3" and "5" the receiver must be set, or a NullPointerException follows. Every message
		 * starts unread and done, with control and system types at -1 until the header sets one of
		 * them.
		 */
		public ChatMessage convertToNewUMessage(String channelId, Header header) 

		{
			ChatMessage msg = new ChatMessage();
			msg.setChannelId(channelId);

			msg.setMsgId(""+msgid);
			msg.setMsgTime(""+timeline);
			msg.setReaded(false);
			msg.setStatus(ChatMessage.STATUS_DONE);
			msg.setUucid(uucid);
			msg.setMsgType(type);
			msg.setControllType(-1);
			msg.setSystemType(-1);
			msg.setSendOverStatus(ChatMessage.SEND_OVER_SEND_OK);
			if (header != null) {
				// The tag is compared through its decimal text, so "2" matches a tag value of 2.
				if ("2".equals("" + header.tag)) {
					msg.setControllType(header.type);
				} else if ("1".equals("" + header.tag)) {
					msg.setSystemType(header.type);
				}
			}
			int controlType = -1;
			Gson gson = new Gson();
			if (channelId.equals("1")) {
				// A non-empty classic_code must parse as an int or the conversion throws; when
				// parsed, it replaces the header type as the input to getListType.
				String classicCode = getExtraParam("classic_code");
				if (!TextUtils.isEmpty(classicCode))
					controlType = Integer.parseInt(classicCode);
				msg.setFid(getExtraParam("fid"));
				msg.setMessage_content_feed(getExtraParam("message_content_feed"));
				msg.setResource_id(getExtraParam("resource_id"));
				msg.setLikes(getExtraParam("likes"));
				msg.setComments(getExtraParam("comments"));
				msg.setVideo_type(getExtraParam("video_type"));
			}
			// without a classic_code the header type decides the list type
			if (controlType < 0)
				controlType = header != null ? header.type : 1;
			msg.setListType(getListType(channelId, controlType, header != null ? header.tag : 0));
			
			if (channelId.equals("2")) {
				// On channel "2" the owner is whichever side is not the current user: when the
				// sender is the current user, the receiver's uid becomes the owner.
				if (("" + MeowApp.getInstance().getUid()).equals(sender.uid)){
					msg.setOwnerId(receiver.uid);
				} else {
					msg.setOwnerId(sender.uid);
				}
			} else if (channelId.equals("3")) {
				msg.setOwnerId(receiver.gid);
			} else if (channelId.equals("5")) {
				msg.setOwnerId(receiver.crid);
			} else {
				msg.setOwnerId("");
			}
			
			if(medias != null && medias.length>0)
			{
				UMedia[] converted=new UMedia[medias.length];
				for(int i=0;i<medias.length;++i)
				{
					Media media=medias[i];
					// Only the first media is changed, and only when a thumbnails_url extra
					// exists; video_url is taken from the extras in the same step.
					if (i == 0 && isExtraParamExsit("thumbnails_url")) {
						media.thumbnails_url = getExtraParam("thumbnails_url");
						media.video_url = getExtraParam("video_url"); 
					}
					converted[i] = media.toUMedia();
				}
				msg.setMedias(converted);
			}
			
			UMember triggerMember = null;
			if (this.extra_params != null && getExtraParam("trigger") != null) {
				// The trigger extra holds JSON for a TriggerInfo; a non-empty gender that is not a
				// number throws here, unlike the sender gender below, where the error is caught.
				TriggerInfo ti = gson.fromJson(getExtraParam("trigger"), TriggerInfo.class);
				if (ti != null) {
					triggerMember = new UMember();
					triggerMember.avatarId = ti.avatar_url;
					triggerMember.gender = (ti.gender != null && ti.gender.length() > 0) ? Integer.parseInt(ti.gender) : 0;
					triggerMember.nickname = ti.nick_name;
					triggerMember.birthday = ti.birthday;
					triggerMember.userId = ti.uid;
				}
			}
			
			// With a trigger, channels "1" and "3" use it as the sender and "4" and "5" as the
			// receiver; on other channels neither sender nor receiver is set.
			if (triggerMember != null) {
				if (channelId.equals("1") || channelId.equals("3")) {
					msg.setSender(triggerMember);
					if (this.receiver != null) {
						msg.setReceiver(this.receiver.toUMember());
					}
				} else if (channelId.equals("4") || channelId.equals("5")) {
					msg.setReceiver(triggerMember);
					if (this.sender != null) {
						msg.setSender(this.sender.toUMember());
					}
				}
			} else {
				if(this.sender != null) {
					msg.setSender(this.sender.toUMember());
				}
				if(this.receiver != null) {
					msg.setReceiver(this.receiver.toUMember());
				}			
			}
			
			msg.setAttach(attach);
			// For chat messages the jumpui arguments decide the private-video flags: "buyed" of
			// "1" sets bought to true and any other value sets false, while sourceType "1" sets
			// saved and other values leave it unchanged.
			if (msg.getMsgType() == ChatMessage.TYPE_CHAT) {
				if(this.attach != null && this.attach.jumpui != null &&
						this.attach.jumpui.arguments != null) {
					if(this.attach.jumpui.arguments.containsKey("buyed")) {
						msg.setHasBuyPrivateVideo("1".equals(this.attach.jumpui.arguments.get("buyed")));
					}
					
					if(this.attach.jumpui.arguments.containsKey("sourceType")
							&& "1".equals(this.attach.jumpui.arguments.get("sourceType"))) {
						msg.setHasSavedPrivateVideo(true);
					}
				}
			}
			
			// The sender's gender extra overwrites the gender of msg's sender, which on channels 1
			// and 3 with a trigger is the trigger member. Unparsable text gives 0. A message left
			// without a sender (a trigger on another channel) has none to write.
			if(this.sender != null && msg.getSender() != null) {
				if (this.sender.isExtraParamExsit("gender")) {
					String value = this.sender.getExtraParam("gender");
					if (value != null) {
						int gender = 0;
						try {
							gender = Integer.parseInt(value);
						} catch (Exception e) {} 
						msg.getSender().gender = gender;
					}
				}
			}
			
			return msg;
		}
		
		// maps channel, header type and header tag to the list a message belongs to
		public static int getListType(String channelId, int control_type, int tag)
		{
			// Channels "2" and "3" always give 3. Channels "4" and "5" give 3, 2 or 1 for tag 0
			// with type 0, tag 1 with type 0, and tag 0 with type 101; any other pair gives -1. On
			// channel "1" type 105 stays 105 and type 5 gives -1. Any other channel gives 0.
			int lt;
			if (channelId.equals("2") || channelId.equals("3")) {
				lt = 3;
			} else if (channelId.equals("4") || channelId.equals("5")) {
				if (tag == 0 && control_type == 0) {
					lt = 3;
				} else if (tag == 1 && control_type == 0) {
					lt = 2;
				} else if (tag == 0 && control_type == 101) {
					lt = 1;
				} else {
					lt = -1;
				}
			} else if (channelId.equals("1")) {
				switch (control_type) {
				case 10:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
				case 107:
				case 108:
				case 109:
				case 110:
				case 111:
					lt = control_type;
					break;
				default:
					lt = -1;
					break;
				}
			} else {
				lt = 0;
			}
			return lt;
		}
	}

	/**
	 * Each entry in contents is one message that convertToNewUMessage can turn into a ChatMessage.
	 */
	public static class Body extends BaseModel {
		private static final long serialVersionUID = 1679498741821436552L;
		
		public int size;
		public Message2[] contents;
	}

	public Header header;
	public Meta meta;
	/**
	 * The channel is kept as a byte here, while convertToNewUMessage expects the channel id as a
	 * string.
	 */
	public byte channel;
	public long seq;
	public Body body;
	public Result result;
	
}
