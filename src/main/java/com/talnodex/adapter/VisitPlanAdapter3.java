/*
 * Binds a list that mixes visit records, work tasks and work sub-tasks into one row layout. It
 * chooses each row's texts, icons and visible child views from the item's status strings and, for
 * visits, from the screen mode. Callers pass in the list and the mode with setData and register
 * listeners with the two setters. getView reuses one ViewHolder per row view, resets the action
 * button, then branches on the item's runtime type. Taps on the button go through
 * VisitPlanClickListener2 or WorkTaskClickListener, which read this adapter's mode and listener
 * fields at tap time. One StringBuilder is shared by all rows and cleared before each use.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customer.OrganizationDao;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.SubWorkTaskModle;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.entity.VisitEntity;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.OrgUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VisitPlanAdapter3 extends BaseAdapter{

	private Context context;
	private static String TAG="VisitEntityAdapter";
	/**
	 * Buffer reused by every row for the organisation path text; getView clears it before each
	 * append, so it holds only the current row's text.
	 */
	StringBuilder nameBuilder;
	/**
	 * Loaded once in the constructor and shared by every temporary visit row.
	 */
	Drawable temporaryIcon;
	
	/**
	 * Picks the rules for visit rows in the switch in getView. It is package-private because
	 * VisitPlanClickListener2 reads it when the button is tapped, not when the row is bound.
	 */
	int mode=0;
	private int flag=0;
	
	/**
	 * Only tested for null before the organisation path lookups, which go through OrgUtils.
	 */
	private OrganizationDao helper;
	
	/**
	 * Package-private so VisitPlanClickListener2 can read it; while it is null, visit button taps
	 * do nothing.
	 */
	OnPlanStatusListener statusListener=null;
	/**
	 * getView renders VisitEntity, WorkTaskModle and SubWorkTaskModle elements; an element of any
	 * other type only gets the button reset.
	 */
	private List<Object> items;
	
	public VisitPlanAdapter3(Context context){
		this.context=context;
		items=new ArrayList<Object>();
		helper = new OrganizationDao(this.context);
		nameBuilder=new StringBuilder();
		temporaryIcon=this.context.getResources().getDrawable(R.drawable.visit_temporary1);
		// setCompoundDrawables draws a drawable using its own bounds, so bounds must be set or the
		// icon does not appear; every icon set in getView follows the same step.
		temporaryIcon.setBounds(0, 0, temporaryIcon.getMinimumWidth(), temporaryIcon.getMinimumHeight());
	}
	
	/**
	 * Replaces the list reference without notifying the list view, so call notifyDataSetChanged
	 * afterwards to redraw with the new items and mode.
	 */
	public void setData(List<Object> items,int mode,int flag){
		this.items=items;
		this.mode=mode;
		this.flag=flag;
	}
	public void setStatusListener(OnPlanStatusListener listener){
		this.statusListener=listener;
	}
	@Override
	public int getCount() {
		// A null list from setData shows as zero rows.
		return items!=null ? items.size() : 0; 
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger.info(TAG, "getView position="+position);
		View view=null;
		ViewHolder holder;
		try{
			// With no view to recycle, the row is inflated and its children are cached in a holder
			// kept as the view's tag; otherwise the holder is taken back from the tag.
			if(convertView==null){
				// Inflating with a null parent ignores the layout root's own layout parameters.
				view=LayoutInflater.from(context).inflate(R.layout.visitplanhistoryitem, null);
				holder=new ViewHolder();
				holder.nameView=(TextView) view.findViewById(R.id.name);
				holder.addressView=(TextView) view.findViewById(R.id.address);
				holder.tipText=(TextView) view.findViewById(R.id.tiptext);
				holder.leftBottomView=(TextView) view.findViewById(R.id.leftbottomview);
				holder.rightBottomView=(TextView) view.findViewById(R.id.rightbottomview);
				holder.tipImage=(ImageView) view.findViewById(R.id.tipimg);
				holder.bottomLayout=(RelativeLayout) view.findViewById(R.id.bottomLayout);
				holder.dividerView=view.findViewById(R.id.dividerview);		
				view.setTag(holder);
			}else{
				view=convertView;
				holder=(ViewHolder) view.getTag();
			}
			// A recycled view may still carry state from its last item, because mode 3 and revoked
			// tasks disable or hide the button. The button and image are therefore restored before
			// any branch runs; other properties are left to the branches below.
			holder.tipText.setClickable(true);
			holder.tipText.setEnabled(true);
	        holder.tipImage.setVisibility(View.VISIBLE);
	        holder.tipText.setVisibility(View.VISIBLE);
	        // The three type checks exclude each other; an item that matches none keeps only the
	        // reset above.
	        if(getItem(position) instanceof VisitEntity){
			VisitEntity visitEntity=(VisitEntity)getItem(position);
			CustomerModle cusModle=visitEntity.getCustomerModle();
			// When the customer record is missing, the row shows a placeholder name and hides the
			// address, button, image and bottom bar.
			if(cusModle==null){
				Logger.info("VisitEntityAdapter", "cusModle is null ,position = "+position);
				holder.nameView.setText("客户不存在");
				holder.addressView.setVisibility(View.INVISIBLE);
				holder.tipImage.setVisibility(View.GONE);
				holder.tipText.setVisibility(View.GONE);
				holder.bottomLayout.setVisibility(View.GONE);
			}else{
				holder.nameView.setText(cusModle.getName());
				Drawable drawable=context.getResources().getDrawable(R.drawable.public_map_icon);
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		        holder.addressView.setCompoundDrawables(drawable, null, null, null);
		        
		        // Temporary visits get the icon at the right of the name; other rows clear it
		        // because a recycled view may still show it.
		        if(visitEntity.getIsTemp().equals("1")){
		        	holder.nameView.setCompoundDrawables(null, null, temporaryIcon, null);
		        }else{
		        	holder.nameView.setCompoundDrawables(null, null, null, null);
		        }
		        
		        // Styles the button for statuses -1 and 1 before the mode switch chooses the
		        // label; mode 3 replaces this with a transparent style. Any other status keeps the
		        // styling of the recycled view.
		        if(visitEntity.getVisitStatus().equals("-1")){
		        	holder.tipText.setTextAppearance(context, R.style.textcolor_pressed_white_normal_red);
			   		holder.tipText.setBackgroundResource(R.drawable.visit_plan_item_btn_start_bg);
		        }else if(visitEntity.getVisitStatus().equals("1")){
		        	holder.tipText.setTextAppearance(context, R.style.textcolor_pressed_red_normal_white);
			   		holder.tipText.setBackgroundResource(R.drawable.visit_plan_item_btn_continue_bg);
		        }
		        // In modes 1, 3 and 4, statuses -1 and 1 show the button and 0 shows the image;
		        // any other status keeps the visibility set at the top.
		        switch(mode){
		        case 1: //今日的
		        	setBottomVisible(false, holder);
		        	if(visitEntity.getVisitStatus().equals("-1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.VISIBLE);
		        		holder.tipText.setText("开始");
		        		
		        	}else if(visitEntity.getVisitStatus().equals("1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.VISIBLE);
		        		holder.tipText.setText("继续");
		        		
		        	}else if(visitEntity.getVisitStatus().equals("0")){
		        		holder.tipImage.setVisibility(View.VISIBLE);
		        		holder.tipText.setVisibility(View.INVISIBLE);
		        	}
		        	break;
		        case 2: //未拜访的
		        	// The bottom bar shows in this mode, but the button and image stay hidden for
		        	// every status.
		        	setBottomVisible(true, holder);
		        	setTipVisible(false, holder);
		        	// The left text counts days since the customer's last visit. An empty or
		        	// non-positive time gives the many-days label. When daysBetween returns 0, the
		        	// time is compared with the start of today to choose the yesterday or today
		        	// label. A value from 1 to 60 gives the count, e.g. 7 shows 7日未拜访, and
		        	// anything above 60 or negative gives the many-days label.
		        	String lastVisitTime=cusModle.getLastVisitTime();
		        	if(TextUtils.isEmpty(lastVisitTime)){
		        		holder.leftBottomView.setText("多日未拜访");
		        	}else{
		        		long lastTime=Long.parseLong(lastVisitTime);
		        		if(lastTime<=0){
		        			holder.leftBottomView.setText("多日未拜访");
		        		}else{
		        			int daysBetween=DateUtils2.daysBetween(lastTime, System.currentTimeMillis());
		        			if(daysBetween==0){
		        				if(lastTime<DateUtils2.calendarDayStart(Calendar.getInstance())){
		        					holder.leftBottomView.setText("昨日已拜访");
		        				}else{
		        					holder.leftBottomView.setText("今日已拜访");
		        				}
		        			}else{
		        				if(daysBetween<=60 && daysBetween>=0){
		        					holder.leftBottomView.setText(daysBetween+"日未拜访");
		        				}else{
		        					holder.leftBottomView.setText("多日未拜访");
		        				}
		        			}
		        		}
		        	}
		        	// Only the left text is used here, so the right view is hidden again after
		        	// setBottomVisible showed it.
		        	holder.leftBottomView.setTextColor(Color.parseColor("#e15151"));
		        		holder.rightBottomView.setVisibility(View.INVISIBLE);
		        	if(visitEntity.getVisitStatus().equals("-1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.INVISIBLE);
		        		
		        	}else if(visitEntity.getVisitStatus().equals("1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.INVISIBLE);
		        		
		        	}else if(visitEntity.getVisitStatus().equals("0")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.INVISIBLE);
		        	}
		        	break;
		        case 3: //已拜访的
		        	setBottomVisible(true, holder);
		        	
		        	nameBuilder.delete(0, nameBuilder.length());
		        	if(helper != null) {
		              // The left text shows the organisation path for the visit's employee code.
		              nameBuilder.append(OrgUtils.getFullPath(visitEntity.getEmployeeCode()));
		            }
		        	holder.leftBottomView.setText(nameBuilder.toString());
		        	holder.leftBottomView.setTextColor(Color.parseColor("#999999"));
		        	
		        	// The right text shows elapsed time, except for status -1, which hides it. The
		        	// visit time comes first, then the customer's last visit time, and with
		        	// neither a fixed one-hour text is shown. Otherwise the text is the result of
		        	// formatElapsed followed by 前.
		        	if(visitEntity.getVisitStatus().equals("-1")){
		        		holder.rightBottomView.setVisibility(View.INVISIBLE);
		        	}else{
		        		holder.rightBottomView.setVisibility(View.VISIBLE);
		        		holder.rightBottomView.setTextColor(Color.parseColor("#999999"));
		        		String lastTimeStr1=cusModle.getLastVisitTime();
		        		String lastTimeStr2=visitEntity.getVisitTime();
			        	if(TextUtils.isEmpty(lastTimeStr2)){
			        		String textContent="";
			        		if(TextUtils.isEmpty(lastTimeStr1)){
			        			textContent="1小时前";
			        		}else{
			        			String elapsedTime=DateUtils2.formatElapsed(Long.parseLong(lastTimeStr1),Calendar.getInstance().getTimeInMillis());
			        			textContent=elapsedTime+"前";
			        		}
				        	holder.rightBottomView.setText(textContent);
			        	}else{
			        		String elapsedTime=DateUtils2.formatElapsed(Long.parseLong(lastTimeStr2),Calendar.getInstance().getTimeInMillis());
			        		String textContent=elapsedTime+"前";
				        	holder.rightBottomView.setText(textContent);
			        	}
		        	}
	        		
		        	// Statuses -1 and 1 show a plain status label that cannot be tapped, in place
		        	// of a button; the reset at the top undoes setClickable and setEnabled when
		        	// the view is rebound.
		        	if(visitEntity.getVisitStatus().equals("-1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.VISIBLE);
		        		holder.tipText.setText("待拜访");
		        		holder.tipText.setClickable(false);
		        		holder.tipText.setEnabled(false);
		        		holder.tipText.setBackgroundResource(R.drawable.transparent);
		        		holder.tipText.setTextAppearance(context, R.style.textcolor_normal_subworktaskmodle);
		        	}else if(visitEntity.getVisitStatus().equals("1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.VISIBLE);
		        		holder.tipText.setText("拜访中");
		        		holder.tipText.setClickable(false);
		        		holder.tipText.setEnabled(false);
		        		holder.tipText.setBackgroundResource(R.drawable.transparent);
		        		holder.tipText.setTextAppearance(context, R.style.textcolor_normal_subworktaskmodle);	
		        	}else if(visitEntity.getVisitStatus().equals("0")){
		        		holder.tipImage.setVisibility(View.VISIBLE);
		        		holder.tipText.setVisibility(View.INVISIBLE);
		        	}
		        	break;
		        case 4: //遗漏记录
		        	// Same rules as mode 1, except that status -1 is labelled 补拜访.
		        	setBottomVisible(false, holder);
		        	
		        	if(visitEntity.getVisitStatus().equals("-1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.VISIBLE);
		        		holder.tipText.setText("补拜访");
		        	}else if(visitEntity.getVisitStatus().equals("1")){
		        		holder.tipImage.setVisibility(View.INVISIBLE);
		        		holder.tipText.setVisibility(View.VISIBLE);
		        		holder.tipText.setText("继续");
		        	}else if(visitEntity.getVisitStatus().equals("0")){
		        		holder.tipImage.setVisibility(View.VISIBLE);
		        		holder.tipText.setVisibility(View.INVISIBLE);
		        	}
		        	break;
		        }
		        
		        // Runs after the mode switch for every existing customer, so the address always
		        // shows, with a placeholder when there is no location text.
		        holder.addressView.setVisibility(View.VISIBLE);
		        if(TextUtils.isEmpty(cusModle.getLocDesc())){
		        	holder.addressView.setText("未标注地址");
		        }else{
		            holder.addressView.setText(cusModle.getLocDesc());
		        }
		        // Each binding sets a new listener holding this row's position, which replaces any
		        // listener left by the previous item on a recycled view.
		        holder.tipText.setOnClickListener(new VisitPlanClickListener2(this,position));
		        }
	        }else if(getItem(position) instanceof WorkTaskModle){//WorkTask
	        	WorkTaskModle WorkTaskModle=(WorkTaskModle)getItem(position);
	        	holder.nameView.setText(WorkTaskModle.getTitle());
	        	// Clears the temporary-visit icon that a recycled view may still carry.
	        	holder.nameView.setCompoundDrawables(null, null, null, null);
	        	
	        	String refCustomerName=WorkTaskModle.getRefCustomerName();
	        	
		        // The customer icon is the default for the second line; the completed and draft
		        // cases below replace it when they show task content.
		        Drawable drawable=context.getResources().getDrawable(R.drawable.event_customer_icon);
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	            holder.addressView.setCompoundDrawables(drawable, null, null, null);
	        	
	            setBottomVisible(false, holder);
		       
	            //mode 1:今日  2:未拜访  3:拜访记录  4:遗漏记录
	            holder.tipText.setOnClickListener(new WorkTaskClickListener(this, position, WorkTaskModle));
	    		// Checks run in this order: revoked flow status first, then flow status 1 with
	    		// operator status 1, then local status 0, 1 or 2. For example, flow 1 with
	    		// operator 0 and local 1 falls through to the continue branch. A task that matches
	    		// none keeps the reset button.
	    		if(WorkTaskModle.getFlowStatus().equals("2")){//已撤销
	    			holder.tipText.setText("已撤销");
	    			// setOnClickListener above makes the view clickable, so clickability has to be
	    			// turned off after that call, not before it.
	    			holder.tipText.setClickable(false);
	    			holder.tipText.setBackgroundResource(R.drawable.transparent);
	    			holder.tipText.setTextAppearance(context, R.style.textcolor_normal_subworktaskmodle);
	    			holder.tipText.setVisibility(View.VISIBLE);
	    			holder.tipImage.setVisibility(View.INVISIBLE);
	    			
	    			// With no related customer, the title centres vertically and the second line
	    			// is removed. With one, the customer name fills the second line and the title
	    			// sits at the bottom. The branches below repeat this pattern.
	    			if(TextUtils.isEmpty(refCustomerName)){
	    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
	    				holder.addressView.setVisibility(View.GONE);
	    			}else{
	    				holder.addressView.setText(refCustomerName);
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    			}
	    		}else if(WorkTaskModle.getFlowStatus().equals("1") && WorkTaskModle.getOperatorStatus().equals("1")){//已完成
	    			holder.tipText.setVisibility(View.INVISIBLE);
	    			holder.tipImage.setVisibility(View.VISIBLE);
	    			
	    			// Completed tasks that have content show it beside the finished icon, in place
	    			// of the customer icon.
	    			if(!TextUtils.isEmpty(WorkTaskModle.getTaskContent())){
	    				holder.addressView.setText(WorkTaskModle.getTaskContent());
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    				
		    			Drawable taskIcon=context.getResources().getDrawable(R.drawable.worktaskend);
			    		taskIcon.setBounds(0, 0, taskIcon.getMinimumWidth(), taskIcon.getMinimumHeight());
			    		holder.addressView.setCompoundDrawables(taskIcon, null, null, null);
	    			}else{
	    				if(TextUtils.isEmpty(refCustomerName)){
		    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
		    				holder.addressView.setVisibility(View.GONE);
		    			}else{
		    				holder.addressView.setText(refCustomerName);
		    				holder.addressView.setVisibility(View.VISIBLE);
		    				holder.nameView.setGravity(Gravity.BOTTOM);
		    			}
	    			}
	    		}else if(WorkTaskModle.getLocalStatus().equals("0")){
	    			holder.tipText.setText("开始");
	    			holder.tipText.setBackgroundResource(R.drawable.visit_plan_item_btn_start_bg);
			   		holder.tipText.setTextAppearance(context, R.style.textcolor_pressed_white_normal_red);
			   		holder.tipText.setVisibility(View.VISIBLE);
	    			holder.tipImage.setVisibility(View.INVISIBLE);
	    			if(mode==4){//mode 1:今日  2:未拜访  3:拜访记录  4:遗漏记录
	    				holder.tipText.setText("开始");
	    			}
	    			
	    			if(TextUtils.isEmpty(refCustomerName)){
	    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
	    				holder.addressView.setVisibility(View.GONE);
	    			}else{
	    				holder.addressView.setText(refCustomerName);
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    			}
	    		}else if(WorkTaskModle.getLocalStatus().equals("1")){
	    			holder.tipText.setVisibility(View.VISIBLE);
	    			holder.tipText.setText("继续");
			   		holder.tipText.setBackgroundResource(R.drawable.visit_plan_item_btn_continue_bg);
			   		holder.tipText.setTextAppearance(context, R.style.textcolor_pressed_red_normal_white);
	    			holder.tipImage.setVisibility(View.INVISIBLE);
	    			
	    			// A draft with content shows the draft tag and the content in two colours,
	    			// both at 12dp, next to the draft icon.
	    			if(!TextUtils.isEmpty(WorkTaskModle.getTaskContent())){
	    				
	    				String draftTag="[草稿]";
	    				String content=WorkTaskModle.getTaskContent();
	    				
	    				Spannable spannable=buildTitleSpan(draftTag, content, 12, 12, "#e15151", "#999999");
	    				holder.addressView.setText(spannable);
	    				
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    				
		    			Drawable taskIcon=context.getResources().getDrawable(R.drawable.worktaskdraft);
			    		taskIcon.setBounds(0, 0, taskIcon.getMinimumWidth(), taskIcon.getMinimumHeight());
			    		holder.addressView.setCompoundDrawables(taskIcon, null, null, null);
	    			}else{
	    				if(TextUtils.isEmpty(refCustomerName)){
		    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
		    				holder.addressView.setVisibility(View.GONE);
		    			}else{
		    				holder.addressView.setText(refCustomerName);
		    				holder.addressView.setVisibility(View.VISIBLE);
		    				holder.nameView.setGravity(Gravity.BOTTOM);
		    			}
	    			}
	    		}else if(WorkTaskModle.getLocalStatus().equals("2")){//完成
	    			holder.tipText.setVisibility(View.INVISIBLE);
	    			holder.tipImage.setVisibility(View.VISIBLE);
	
	    			if(!TextUtils.isEmpty(WorkTaskModle.getTaskContent())){
	    				holder.addressView.setText(WorkTaskModle.getTaskContent());
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				
	    				holder.nameView.setGravity(Gravity.BOTTOM);
		    			Drawable taskIcon=context.getResources().getDrawable(R.drawable.worktaskend);
			    		taskIcon.setBounds(0, 0, taskIcon.getMinimumWidth(), taskIcon.getMinimumHeight());
			    		holder.addressView.setCompoundDrawables(taskIcon, null, null, null);
	    			}else{
	    				if(TextUtils.isEmpty(refCustomerName)){
		    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
		    				holder.addressView.setVisibility(View.GONE);
		    			}else{
		    				holder.addressView.setText(refCustomerName);
		    				holder.addressView.setVisibility(View.VISIBLE);
		    				holder.nameView.setGravity(Gravity.BOTTOM);
		    			}
	    			}
	    		}
	        	
	        }else if(getItem(position) instanceof SubWorkTaskModle){
	        	SubWorkTaskModle subWorkTaskModle=(SubWorkTaskModle)getItem(position);
	        	
	        	setBottomVisible(true, holder);
	        	
	        	// Clears the shared buffer, then fills the left text with the organisation path of
	        	// the executing employee.
	        	nameBuilder.delete(0, nameBuilder.length());
	        	if(helper != null) {
	              nameBuilder.append(OrgUtils.getFullPath(subWorkTaskModle.getExecuteEmployeeCode()));
	            }
	        	holder.leftBottomView.setText(nameBuilder.toString());
	        	holder.leftBottomView.setTextColor(Color.parseColor("#999999"));
	        	
	        	Drawable drawable=context.getResources().getDrawable(R.drawable.event_customer_icon);
	            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	            holder.addressView.setCompoundDrawables(drawable, null, null, null);
	        	
	        	// No click listener is set in this branch, and the label is made unclickable.
	        	holder.tipText.setClickable(false);
	        	
	        	String title=subWorkTaskModle.getTitle();
	        	holder.nameView.setText(title);
	        	holder.nameView.setCompoundDrawables(null, null, null, null);
	        	
	        	String customerName=subWorkTaskModle.getCustomerName();
	    		// The label and second line depend on the flow state; any other state keeps the
	    		// reset button and the second line left on the view.
	    		if(subWorkTaskModle.getFlowState().equals("1")){//未开始
	    			holder.tipText.setText("未开始");
	    			holder.tipText.setBackgroundResource(R.drawable.transparent);
	    			holder.tipText.setTextAppearance(context, R.style.textcolor_normal_subworktaskmodle);
	    			holder.tipText.setVisibility(View.VISIBLE);
	    			holder.tipImage.setVisibility(View.INVISIBLE);
	    			
	    			if(TextUtils.isEmpty(customerName)){
	    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
	    				holder.addressView.setVisibility(View.GONE);
	    			}else{
	    				holder.addressView.setText(customerName);
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    			}
	    		}else if(subWorkTaskModle.getFlowState().equals("0")){//  执行中，是有客户名称显示客户名称，有服务目标显示服务目标  flowstate=0
	    			// While executing, the second line always shows: task content first, then the
	    			// customer name, then a no-customer placeholder. The other states remove the
	    			// line when both are empty.
	    			holder.tipText.setVisibility(View.VISIBLE);
	    			holder.tipText.setText("执行中");
			   		holder.tipText.setBackgroundResource(R.drawable.transparent);
			   		holder.tipText.setTextAppearance(context, R.style.textcolor_normal_subworktaskmodle);
	    			holder.tipImage.setVisibility(View.INVISIBLE);
	    			
	    			//先判断服务目标是否为空
	    			if(!TextUtils.isEmpty(subWorkTaskModle.getTaskContent())){
	    				holder.addressView.setText(subWorkTaskModle.getTaskContent());
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    			}else if(TextUtils.isEmpty(customerName)){
	    				holder.addressView.setText("无关联客户");
		    			holder.addressView.setVisibility(View.VISIBLE);
		    			holder.nameView.setGravity(Gravity.BOTTOM);
    					
	    			}else{
	    				holder.addressView.setText(customerName);
		    			holder.addressView.setVisibility(View.VISIBLE);
		    			holder.nameView.setGravity(Gravity.BOTTOM);
	    			}
	    			
	    		}else if(subWorkTaskModle.getFlowState().equals("2")){//已完成
	    			holder.tipText.setVisibility(View.INVISIBLE);
	    			holder.tipImage.setVisibility(View.VISIBLE);
	    			
	    			
	    			if(!TextUtils.isEmpty(subWorkTaskModle.getTaskContent())){
	    				holder.addressView.setText(subWorkTaskModle.getTaskContent());
	    				holder.addressView.setVisibility(View.VISIBLE);
	    				holder.nameView.setGravity(Gravity.BOTTOM);
	    			}else{
	    				if(TextUtils.isEmpty(customerName)){
	    				holder.nameView.setGravity(Gravity.CENTER_VERTICAL);
	    				holder.addressView.setVisibility(View.GONE);
	    				}else{
		    				holder.addressView.setText(customerName);
		    				holder.addressView.setVisibility(View.VISIBLE);
		    				holder.nameView.setGravity(Gravity.BOTTOM);
	    				}
	    			}
	    			
	    			// Finished sub-tasks always get the finished icon, replacing the customer icon
	    			// set above.
	    			Drawable taskIcon=context.getResources().getDrawable(R.drawable.worktaskend);
		    		taskIcon.setBounds(0, 0, taskIcon.getMinimumWidth(), taskIcon.getMinimumHeight());
		    		holder.addressView.setCompoundDrawables(taskIcon, null, null, null);
	    		}
	    		
	    		// The right text is hidden when the task has not started. Otherwise it shows time
	    		// elapsed since the end time, falling back to the start time, then to a fixed
	    		// one-hour text. Any other state leaves the text visible as setBottomVisible set
	    		// it.
	    		if(subWorkTaskModle.getFlowState().equals("1")){//未开始,右下角时间
	    			holder.rightBottomView.setVisibility(View.INVISIBLE);
	    		}else if(subWorkTaskModle.getFlowState().equals("0")||subWorkTaskModle.getFlowState().equals("2")){//执行中，已完成,右下角时间
	    			holder.rightBottomView.setVisibility(View.VISIBLE);
	    			holder.rightBottomView.setTextColor(Color.parseColor("#999999"));
	    			String lastTimeStr1=subWorkTaskModle.getStartTime();
	        		String lastTimeStr2=subWorkTaskModle.getEndTime();
	        		
	        		if(TextUtils.isEmpty(lastTimeStr2)){
	        			String textContent="";
			        		if(TextUtils.isEmpty(lastTimeStr1)){
			        			textContent="1小时前";
			        		}else{
			        			String elapsedTime=DateUtils2.formatElapsed(Long.parseLong(lastTimeStr1),Calendar.getInstance().getTimeInMillis());
			        			textContent=elapsedTime+"前";
			        		}
				        	holder.rightBottomView.setText(textContent);
			        	}else{
			        		String elapsedTime=DateUtils2.formatElapsed(Long.parseLong(lastTimeStr2),Calendar.getInstance().getTimeInMillis());
			        		String textContent=elapsedTime+"前";
				        	holder.rightBottomView.setText(textContent);
			        	}
	    		}
	    		
	    		// Checked last, so a cancelled sub-task shows the revoked label whatever its flow
	    		// state, overriding the image or state label set above.
	    		if(subWorkTaskModle.getCancelState().equals("1")){//已撤销
	        		holder.tipText.setVisibility(View.VISIBLE);
	    			holder.tipText.setText("已撤销");
	    			holder.tipText.setBackgroundResource(R.drawable.transparent);
	    			holder.tipText.setTextAppearance(context, R.style.textcolor_normal_subworktaskmodle);
	    			holder.tipImage.setVisibility(View.INVISIBLE);
	        	}
	        	
	        }
		}catch(Exception e){
			// Any exception while binding is printed, for example a time that parseLong cannot
			// read or a null status string. The row is returned as far as it got bound, and if
			// inflating failed, view is null.
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * GONE collapses the bottom bar so it takes no space; callers may hide the right text again
	 * afterwards.
	 */
	private void setBottomVisible(boolean visible, ViewHolder holder) 
	{
	    if (visible) 
	    {
	        holder.bottomLayout.setVisibility(View.VISIBLE);
	        holder.rightBottomView.setVisibility(View.VISIBLE);
	        holder.leftBottomView.setVisibility(View.VISIBLE);
	    } 
	    else 
	    {
	    	holder.bottomLayout.setVisibility(View.GONE);
	        holder.rightBottomView.setVisibility(View.GONE);
	        holder.leftBottomView.setVisibility(View.GONE);
	    }
	}
	
	/**
	 * INVISIBLE, unlike GONE, keeps the space of the button and image in the layout.
	 */
	private void setTipVisible(boolean visible, ViewHolder holder) 
	{
	    if (visible) 
	    {
	        holder.tipImage.setVisibility(View.VISIBLE);
	        holder.tipText.setVisibility(View.VISIBLE);
	    } 
	    else 
	    {
	    	holder.tipImage.setVisibility(View.INVISIBLE);
	        holder.tipText.setVisibility(View.INVISIBLE);
	    }
	}
	
	/**
	 * Package-private so WorkTaskClickListener can read it at tap time; while it is null, work
	 * task taps do nothing.
	 */
	OnWorkTaskClickListener workTaskListener;
	public void setWorkTaskListener(OnWorkTaskClickListener listener) 
	{
	    this.workTaskListener = listener;
	}
	
	/**
	 * Joins two strings and gives each part its own colour and size in dp. For example, [草稿]
	 * followed by abc puts the first pair of spans over 0 to 4 and the second over 4 to 7. The
	 * second pair is skipped when the second string is empty.
	 */
	private Spannable buildTitleSpan(String str1, String str2, int str1Size, int str2Size, String str1Color, String str2Color)
	{
		SpannableStringBuilder builder=new SpannableStringBuilder(str1+str2);

		ForegroundColorSpan colorSpan1=new ForegroundColorSpan(Color.parseColor(str1Color));
		ForegroundColorSpan colorSpan2=new ForegroundColorSpan(Color.parseColor(str2Color));

		// The true flag means the sizes are in dp, not pixels.
		AbsoluteSizeSpan sizeSpan1=new AbsoluteSizeSpan(str1Size,true);
		AbsoluteSizeSpan sizeSpan2=new AbsoluteSizeSpan(str2Size,true);

		int temp1=str1.length();
		int temp2=str2.length();
		builder.setSpan(sizeSpan1, 0, temp1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.setSpan(colorSpan1, 0, temp1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(temp2>0){
			builder.setSpan(sizeSpan2, temp1, temp1+temp2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(colorSpan2, temp1, temp1+temp2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
}
