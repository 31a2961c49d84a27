/*
 * Lets the user pick Facebook friends or address-book phone contacts and either invite them to the
 * app or, when the starting intent carries a non-zero wid, share the network named by ssid with
 * them. The flag field picks the tab: 0 loads friends through an FQL request in fbook, and 1 loads
 * phone rows through LoadContacts. Each tab keeps full arrays and filtered copies that the search
 * box rebuilds, and sendto holds the chosen uids or phone numbers. The send button either opens a
 * Facebook requests dialog followed by a SendRequests server post, or opens the SMS composer.
 */
package com.syvaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriends extends Activity{
	
	/**
	 * Filtered views shown by the list; with an empty search they are the very same arrays as the
	 * full lists, so selection changes reach both.
	 */
	String[] filtername;
	String[] filterpic;
	String[] filteruid;
	String[] name;
	String[] uid;
	String[] pic;
	/**
	 * Parallel to uid; entries are the strings "true" or "false" as returned by the query, and
	 * "false" marks a friend who must get a Facebook request.
	 */
	String[] isuser;
	String[] cname;
	String[] cphone;
	String[] filtercname;
	String[] filtercphone;
	/**
	 * Comma-joined lists rebuilt on each send: reqid holds non-user uids for the dialog, and fid,
	 * wname and wpic cover every selected friend.
	 */
	String reqid="";
	String fid="";
	String wpic="";
	String wname="";
	/**
	 * ssid names the shared network, or is "gotohome" when closing should open Home; dfid holds
	 * the comma-joined uids of friends who already use the app.
	 */
	String ssid,dfid="";
	int wid,fbact;
	/**
	 * Selection flags (1 selected, 0 not): filtersel and filterc follow the rows on screen, while
	 * selected and csel follow the full Facebook and contact lists.
	 */
	int[] filtersel;
	int[] filterc;
	int[] csel;
	int[] selected;
	EditText inputSearch;
	ImageView sendRequestButton,cancelsearch,searchbutton;
	TextView tv1,tv2,tv3;
	CheckBox cb1;
	ProgressBar pb;
	Fbadapter adapter;
	Addradapter adapter1;
	Button fb,adb;
	ProgressDialog pDialog;
	int flag=0;//0-fbook,1.addrbook
	/**
	 * count caps Facebook picks at 50 and cont caps contact picks at 25; tv3 shows whichever
	 * belongs to the active tab.
	 */
	int count=0;//number of facebook users selected
	int total=0;
	int cont=0;
	int ctotal=0;
	/**
	 * Keys of the current picks: uids on the Facebook tab and phone numbers on the address-book
	 * tab, cleared whenever the tab changes.
	 */
	ArrayList<String> sendto = new ArrayList<String>(50);
	
	ListView lv1;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriends);
		inputSearch=(EditText)findViewById(R.id.editText1);
		fb=(Button)findViewById(R.id.button3);
		adb=(Button)findViewById(R.id.button4);
		cancelsearch=(ImageView)findViewById(R.id.closesearch);
		searchbutton=(ImageView)findViewById(R.id.button5);
		tv1=(TextView)findViewById(R.id.textView1);
		tv2=(TextView)findViewById(R.id.textView2);
		tv3=(TextView)findViewById(R.id.textView3);
		cb1=(CheckBox)findViewById(R.id.checkBox1);
		pb=(ProgressBar)findViewById(R.id.progressBar1);
		lv1 = (ListView) findViewById(R.id.listView1);
		Bundle b = getIntent().getExtras();
		// getExtras is used without a null check, so the starting intent must carry an extras
		// bundle.
		ssid=b.getString("ssid");//get SSID
		wid=b.getInt("wid");
		// A non-zero wid switches the screen and every message from inviting to sharing.
		if(wid!=0)
			tv2.setText("Share Access");
		sendRequestButton=(ImageView)findViewById(R.id.button2);
		sendRequestButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing selected: only an alert is shown, and no request is sent.
				if(sendto.isEmpty())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(AddFriends.this);
					if(wid!=0)
						builder.setMessage("Select friends to share "+ssid);
					else
						builder.setMessage("Select friends to invite.");
					builder.setPositiveButton("Okay", null);
					builder.show();
				}
				else if(flag==0)
				{
					reqid="";
					fid="";
					wname="";
					wpic="";
					// Example: picks A (already a user) and B (not a user) give reqid "B," and fid
					// "A,B,", and the trailing commas are trimmed before use.
					for(int i=0;i<sendto.size();i++)
					{
					// indexOf maps the key back to the first full-list entry with that uid, so the
					// parallel arrays give the name, picture and user flag.
					int p = Arrays.asList(uid).indexOf(sendto.get(i));
					if("false".equals(isuser[p]))//if not an app user, add to request list
					{
						reqid+=uid[p]+",";
					}
					fid+=uid[p]+",";
					wname+=name[p]+",";
					wpic+=pic[p]+",";
					}
					// If any pick lacks the app, the dialog goes first, and SendRequests only runs
					// from its success callback.
					if(reqid != null && reqid != "")
					{
					reqid = reqid.substring(0, reqid.length()-1);
					//send request to select Fbook users
					sendRequestDialog();
					}
					else if(fid != null && fid != "")
					{
					// fid keeps its trailing comma until this point. The dialog path does the same
					// trim in its callback, so fid must reach SendRequests trimmed exactly
					// once.
					fid = fid.substring(0, fid.length()-1);
					new SendRequests().execute();
					}
				}	
				else
				{
					// Address-book path: the picked numbers are joined into one smsto: URI, for
					// example "smsto:111,222", so the SMS app gets every recipient at once.
					String num="";
					for(int i=0;i<sendto.size();i++)
					{
					int p = Arrays.asList(cphone).indexOf(sendto.get(i));
					num+=cphone[p]+",";
					}
					if(num != null && num != "")
					{
					num = num.substring(0, num.length()-1);
					Uri uri = Uri.parse("smsto:"+num);
					Intent i = new Intent(Intent.ACTION_SENDTO, uri);
					if(wid!=0)
						i.putExtra("sms_body","Hi, I would like to share "+ssid+" with you via Wifi Wallet\n"+
							"Download now! https://play.google.com/store/apps/details?id=com.syvaria");
					else
						i.putExtra("sms_body", "Hey, check out this new Wi-FI app I got. "+
							"Once you download it you'll get access to all my Wi-Fi networks "+
							"automatically so you'll never need to enter another Wi-Fi password again!\n"+
							"Download now! https://play.google.com/store/apps/details?id=com.syvaria");
					// Request code 23 is matched in onActivityResult to show the thank-you alert.
					startActivityForResult(i,23);
					}
				}
				
			}
		});
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  {
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
			{
				// arg2 is a row in the filtered list, so each pick or unpick updates both the
				// filtered flag and the matching full-list flag through indexOf.
				if(flag==0)
				{
					if(filtersel[arg2]!=1)//select
					{
						// The count is raised before the limit check and lowered again when the
						// 51st pick is refused, so it never stays above 50.
						count++;
						if(count>50)//Max 50 friends!
						{
							count--;
							AlertDialog.Builder builder = new AlertDialog.Builder(AddFriends.this);
							if(wid!=0)
								builder.setMessage("Sorry, you can only share with 50 friends at a time.");
							else
								builder.setMessage("Sorry, you can only invite 50 friends at a time.");
							builder.setPositiveButton("Okay", null);
							builder.show();
						}
						else{
						int p = Arrays.asList(uid).indexOf(filteruid[arg2]);
						sendto.add(uid[p]);//Add to list of uid requests must be sent to
						selected[p]=1;
						filtersel[arg2]=1;
						adapter.setSelectedPosition(arg2);
						tv3.setText(count+" selected");
							if(count>0)
							{
								cb1.setVisibility(View.VISIBLE);
								cb1.setChecked(true);
								cb1.setText("Unselect All");
							}
						}
					}else//Unselect
					{
						int p = Arrays.asList(uid).indexOf(filteruid[arg2]);
						// remove(Object) drops one matching uid string from sendto, not an index.
						sendto.remove(uid[p]);
						selected[p]=0;
						filtersel[arg2]=0;
						adapter.setunSelectedPosition(arg2);
						count--;
						tv3.setText(count+" selected");
							if(count==0)
							{
								cb1.setVisibility(View.INVISIBLE);
							}
					}
				}
				else
				{
					// Contacts follow the same rules as friends, but with a limit of 25 and phone
					// numbers as keys.
					if(filterc[arg2]!=1)//select
					{
						cont++;
						if(cont>25)//Max 25 contacts!
						{
							cont--;
							AlertDialog.Builder builder = new AlertDialog.Builder(AddFriends.this);
							if(wid!=0)
								builder.setMessage("Sorry, you can only share with 25 friends at a time.");
							else
								builder.setMessage("Sorry, you can only invite 25 friends at a time.");
							builder.setPositiveButton("Okay", null);
							builder.show();
						}
						else{
						int p = Arrays.asList(cphone).indexOf(filtercphone[arg2]);
						sendto.add(cphone[p]);//Add to list of phone request must be sent to
						csel[p]=1;
						filterc[arg2]=1;
						adapter1.setSelectedPosition(arg2);
						tv3.setText(cont+" selected");
							if(cont>0)
							{
								cb1.setVisibility(View.VISIBLE);
								cb1.setChecked(true);
								cb1.setText("Unselect All");
							}
						}
					}else//Unselect
					{
						int p = Arrays.asList(cphone).indexOf(filtercphone[arg2]);
						// Contacts that share a phone number map to the first match, and removing
						// takes one copy out of sendto.
						sendto.remove(cphone[p]);
						csel[p]=0;
						filterc[arg2]=0;
						adapter1.setunSelectedPosition(arg2);
						cont--;
						tv3.setText(cont+" selected");
							if(cont==0)
							{
								cb1.setVisibility(View.INVISIBLE);
							}
					}
				}
			}
		});
		inputSearch.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

				// Matching is a case-insensitive prefix test on names: "an" matches "Anna" and
				// "ANDY" but not "Dan".
				String searchString=inputSearch.getText().toString();
				int slength=searchString.length();
				int pslength;
				String pName;
				int exist=0;//Assume no name exists
				// Typing before the shown tab's list has loaded only shows a toast, because the
				// filter loops need the loaded arrays.
				if(flag==0 ? name==null : cname==null)
					Toast.makeText(AddFriends.this, "Loading", Toast.LENGTH_LONG).show();
				else
				{
				if(flag==0)
				{
				// An empty query restores the full arrays themselves, not copies, so later picks
				// write straight into selected.
				if(slength==0){
					filteruid=uid;
					filtername=name;
					filterpic=pic;
					filtersel=selected;
					 lv1.setVisibility(View.VISIBLE);
					 tv1.setVisibility(View.INVISIBLE);
					 adapter = new Fbadapter(AddFriends.this, filtername,filterpic,filtersel);
					 lv1.setAdapter(adapter);
				}
				else
				{
					// Scratch arrays are sized for the worst case, where every name matches; j
					// counts the real matches and removenull trims the arrays to that length.
					String[] u = new String[name.length];
					String[] n = new String[name.length];
					String[] p = new String[name.length];
					int[] s = new int[name.length];
					int j=0;
				for(int i=0;i<name.length;i++)
				{				
					pName=name[i];
					pslength=pName.length();
					// Names shorter than the query are skipped, because subSequence would throw
					// past the end of the string.
					if(slength>pslength)
						continue;
					if(searchString.equalsIgnoreCase((String) pName.subSequence(0, slength)))
					{
						exist=1;
						u[j]=uid[i];
						n[j]=name[i];
						p[j]=pic[i];
						// The filtered flag is a copied value, which is why the click handler sets
						// both selected[p] and filtersel[arg2].
						s[j]=selected[i];
						j++;
					}
				}
				filteruid=removenull(u,j);
				filtername=removenull(n,j);
				filterpic=removenull(p,j);
				filtersel=removeintnull(s,j);
				 if(exist==1)
				 {
				     lv1.setVisibility(View.VISIBLE);
					 tv1.setVisibility(View.INVISIBLE);
					 adapter = new Fbadapter(AddFriends.this, filtername,filterpic,filtersel);
					 lv1.setAdapter(adapter);
				 }
				 else
				 {
					 // With no match the list is hidden and tv1 shows its current text.
					 lv1.setVisibility(View.INVISIBLE);
					 tv1.setVisibility(View.VISIBLE);
				 }
				}
			}
				else
				{
				if(slength==0){
					filtercname=cname;
					filtercphone=cphone;
					filterc=csel;
					 lv1.setVisibility(View.VISIBLE);
					 tv1.setVisibility(View.INVISIBLE);
					 adapter1 = new Addradapter(AddFriends.this, filtercname,filtercphone,filterc);
					 lv1.setAdapter(adapter1);
				}
				else
				{
					String[] cn = new String[cname.length];
					String[] cp = new String[cname.length];
					int[] css = new int[cname.length];
					int j=0;
				// Same prefix filter as the Facebook branch, over contact names; in the no-match
				// case tv1 is given the contact wording explicitly.
				for(int i=0;i<cname.length;i++)
				{				
					pName=cname[i];
					pslength=pName.length();
					if(slength>pslength)
						continue;
					if(searchString.equalsIgnoreCase((String) pName.subSequence(0, slength)))
					{
						exist=1;
						cn[j]=cname[i];
						cp[j]=cphone[i];
						css[j]=csel[i];
						j++;
					}
				}
				filtercname=removenull(cn,j);
				filtercphone=removenull(cp,j);
				filterc=removeintnull(css,j);
				 if(exist==1)
				 {
				     lv1.setVisibility(View.VISIBLE);
					 tv1.setVisibility(View.INVISIBLE);
					 adapter1 = new Addradapter(AddFriends.this, filtercname,filtercphone,filterc);
					 lv1.setAdapter(adapter1);
				 }
				 else
				 {
					 lv1.setVisibility(View.INVISIBLE);
					 tv1.setText("No Contacts Found");
					 tv1.setVisibility(View.VISIBLE);
				 }
				}
			}
			}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		cb1.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	            // Perform action on clicks, depending on whether it's now checked
	            if(!((CheckBox) v).isChecked())
	            {
	            	if(flag==0)
	            	{
	            	adapter.unsetall();
	            	Arrays.fill(selected,0);
	            	count=0;
					tv3.setText(count+" selected");
	            	}
	            	else
	            	{
	            	adapter1.unsetall();
	            	Arrays.fill(csel,0);
	            	cont=0;
					tv3.setText(cont+" selected");
	            	}
	            	cb1.setVisibility(View.INVISIBLE);
	            	sendto.clear();
	            }
	        }
	    });
		// The Facebook tab is loaded first on each start.
		fbook(fb);
	}
	/**
	 * Returns the first i entries as a new array; i must not exceed values.length. Example:
	 * {"a","b",null,null} with i=2 gives {"a","b"}.
	 */
	public String[] removenull(String[] values,int i)
	{
		String[] ret=new String[i];
		for(int j=0;j<i;j++)
			ret[j]=values[j];
		return ret;
	}
	/**
	 * Same trim for int arrays; an i of 0 gives an empty array.
	 */
	public int[] removeintnull(int[] values,int i)
	{
		int[] ret=new int[i];
		for(int j=0;j<i;j++)
			ret[j]=values[j];
		return ret;
	}
	/**
	 * Opens the search box only after the active tab's list has loaded; setText("") fires the
	 * watcher with an empty query, which restores the full list.
	 */
	public void startsearch(View view)
	{
		if(flag==0)
		{
				if(name==null)
				{
					Toast.makeText(AddFriends.this, "Loading",Toast.LENGTH_LONG).show();
				}
				else
				{
					tv2.setVisibility(View.INVISIBLE);
					searchbutton.setVisibility(View.INVISIBLE);
					cancelsearch.setVisibility(View.VISIBLE);
					inputSearch.setVisibility(View.VISIBLE);
					inputSearch.setText("");
				}
		}
		else
		{
				if(cname==null)
				{
					Toast.makeText(AddFriends.this, "Loading",Toast.LENGTH_LONG).show();
				}
				else
				{
					tv2.setVisibility(View.INVISIBLE);
					searchbutton.setVisibility(View.INVISIBLE);
					cancelsearch.setVisibility(View.VISIBLE);
					inputSearch.setVisibility(View.VISIBLE);
					inputSearch.setText("");
				}
		}
	}
	/**
	 * Hides the search box and points the filtered arrays back at the full lists of the active
	 * tab, so the selection flags made while filtering stay in place.
	 */
	public void closesearch(View view)
	{
		inputSearch.setVisibility(View.INVISIBLE);
		cancelsearch.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.VISIBLE);
		searchbutton.setVisibility(View.VISIBLE);
		lv1.setVisibility(View.VISIBLE);
		tv1.setVisibility(View.INVISIBLE);
		// The null guard only skips rebuilding the adapter when neither list has loaded yet.
		if(name!=null || cname!=null){
		if(flag==0)
		{
			filteruid=uid;
			filtername=name;
			filterpic=pic;
			filtersel=selected;
			 adapter = new Fbadapter(AddFriends.this, filtername,filterpic,filtersel);
			 lv1.setAdapter(adapter);
		}
		else{
			filtercname=cname;
			filtercphone=cphone;
			filterc=csel;
			adapter1 = new Addradapter(AddFriends.this, filtercname,filtercphone,filterc);
			lv1.setAdapter(adapter1);
		}
	}
	}
	/**
	 * Builds the Facebook requests dialog addressed to the comma-joined uids in reqid, with a
	 * share or invite message that depends on wid.
	 */
	private void sendRequestDialog() {
		String username;
		Bundle params = new Bundle();
		if(wid!=0)
		{
			SharedPreferences settings = getSharedPreferences("UserFile", MODE_PRIVATE);
			// The username comes from the same preferences file that holds the userid for the
			// server posts.
			username = settings.getString("username",null);
			params.putString("message", username+" would like to share "+ssid+
		" network with you via Wi-fi Wallet.\nDownload now! https://play.google.com/store/apps/details?id=com.syvaria");

		}
		else
		params.putString("message", "Hey check out this new Wi-Fi app I got. "+
						"Once you download it I'll be able to share all my Wi-Fi networks with you."+
						" Download now! https://play.google.com/store/apps/details?id=com.syvaria");

		WebDialog requestsDialog = (
		    new WebDialog.RequestsDialogBuilder(this,Session.getActiveSession(),params))
		        .setTo(reqid)
		        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

		            public void onComplete(Bundle values,
		                FacebookException error) {
		                if (error != null) {
		                    if (error instanceof FacebookOperationCanceledException) {
		                        Toast.makeText(getApplicationContext(), 
		                            "Request cancelled", 
		                            Toast.LENGTH_SHORT).show();
		                    } else {
		                        Toast.makeText(getApplicationContext(), 
		                            "Network Error", 
		                            Toast.LENGTH_SHORT).show();
		                    }
		                } else {
		                    // A dialog that closes without error but gives no "request" id is
		                    // treated as cancelled, so no server post follows.
		                    final String requestId = values.getString("request");
		                    if (requestId != null) {
		                        Toast.makeText(getApplicationContext(), 
		                            "Request sent",  
		                            Toast.LENGTH_SHORT).show();
		                        pb.setVisibility(View.INVISIBLE);
		                        // Only a request that was really sent goes on to the server post;
		                        // fid loses its trailing comma here, just as on the direct path.
		                        if(fid != null && fid != "")
		                        {
		                        fid = fid.substring(0, fid.length()-1);
		        				new SendRequests().execute();
		                        }
		                    } else {
		                        Toast.makeText(getApplicationContext(), 
		                            "Request cancelled", 
		                            Toast.LENGTH_SHORT).show();
		                    }
		                }   
		            }
		             
		            })
		        .build();
		requestsDialog.show();
	}
	/**
	 * Back handling: it first closes an open search, and otherwise finishes the screen, opening
	 * Home first when the caller passed "gotohome" as ssid.
	 */
	public void home(View view)
	{
		if(inputSearch.isShown())
			closesearch(inputSearch);
		else{
			if(ssid.equals("gotohome"))
				{
					Intent IntScreen=new Intent(AddFriends.this,Home.class);//Go back to the home screen
					startActivity(IntScreen);
				}
					finish();
				}
	}
	public void onBackPressed() {
		home(inputSearch);
	}
	/**
	 * Posts the send to shareaccess.php when sharing and to sendreq.php when inviting. The JSON
	 * holds the stored userid (0 if none), the trimmed fid and the names and pictures with their
	 * trailing commas, and is sent as a header and as a parameter. A ClientProtocolException or
	 * IOException from the post ends the call without a result.
	 */
	private void friendreq() throws JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		String strURL;
		if(wid!=0)
			strURL=getResources().getString(R.string.RESTurl)+"shareaccess.php";
		else
			strURL=getResources().getString(R.string.RESTurl)+"sendreq.php";		
		HttpPost httppost = new HttpPost(strURL);
		JSONObject json = new JSONObject();
		try {
			SharedPreferences settings = getSharedPreferences("UserFile",MODE_PRIVATE);
			int user_id = settings.getInt("userid",0);        
			json.put("userid",user_id);
			json.put("fid",fid);
			json.put("names",wname);
			json.put("pics",wpic);
			if(wid!=0)
				json.put("wid",wid);
			JSONArray postjson=new JSONArray();
			postjson.put(json);
			httppost.setHeader("json",json.toString());
			httppost.getParams().setParameter("jsonpost",postjson);
			System.out.print(json);
			httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}
	/**
	 * Switches to the Facebook tab: it resets the picks, shows the spinner and asks /fql for the
	 * user's friends sorted by name. Without an open cached session no request is made, so the
	 * spinner stays and the list stays hidden.
	 */
	public void fbook(View view)
	{
		flag=0;
		count=0;
		total=0;
		tv3.setText(count+" selected");
		sendto.clear();
		fb.setEnabled(false);
		adb.setEnabled(true);
		tv1.setVisibility(View.INVISIBLE);
		pb.setVisibility(View.VISIBLE);
		lv1.setVisibility(View.INVISIBLE);
		final String fqlQuery = "SELECT uid, name, pic_square, is_app_user FROM user "+
								"WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me()) Order by name";
		Session session = Session.openActiveSessionFromCache(this);
        Bundle params = new Bundle();
        params.putString("q", fqlQuery);
        Log.i("session", "Result: " + session);
        if (session != null && session.isOpened()) {
        	Request request = new Request(session, "/fql", params,HttpMethod.GET, new Request.Callback() 
        	{
        		public void onCompleted(Response response)
        		{
        			// A result that arrives after the user has moved to the address-book tab is
        			// dropped.
        			if(flag==0)
        			{
        			try {
        				dfid="";
        					GraphObject go  = response.getGraphObject();
							JSONObject jso = go.getInnerJSONObject();
							JSONArray arr = jso.getJSONArray("data");
							String[] fbname=new String[arr.length()];
							String[] fbid=new String[arr.length()];
							String[] fbpic=new String[arr.length()];
							String[] fbuser=new String[arr.length()];
							int[] sel=new int[arr.length()];
							int i;
							for (i=0;i<arr.length();i++)
							{
									JSONObject j = arr.getJSONObject(i);
									fbuser[i]=j.getString("is_app_user");
									fbpic[i]=j.getString("pic_square");
									fbid[i]=j.getString("uid");
									fbname[i]=j.getString("name");
									if(fbuser[i].equals("true"))
										{
											// Friends who already use the app are collected so
											// AddAllFriends can report them, and the trailing
											// comma is cut after the loop.
											dfid+=fbid[i]+",";
										}
									// The first 50 friends start out selected. Example: 70 friends
									// give flags of 1 for rows 0 to 49, 50 uids in sendto and a
									// count of 50, while 30 friends give a count of 30.
									if(i<50){
										sel[i]=1;
										sendto.add(fbid[i]);
									}
									else
										sel[i]=0;
							}//Fill up arrays with fbook users
							if(!dfid.equals(""))//Friends who are users of syvaria
								dfid=dfid.substring(0, dfid.length()-1);
							if(i>50)
								{
								count=50;
								}
							else
								count=i;
							// The full and filtered arrays start out as the same objects, so the
							// adapter's flags and selected are one array until a search makes
							// copies.
							filtername=name=fbname;
							filteruid=uid=fbid;
							isuser=fbuser;
							filterpic=pic=fbpic;
							filtersel=selected=sel;
							// Runs on every load, even when dfid is empty.
							new AddAllFriends().execute();
							pb.setVisibility(View.INVISIBLE);
							if(arr.length()<1)
								tv1.setVisibility(View.VISIBLE);
							else
							{
								tv3.setText(count+" selected");
								cb1.setChecked(true);
								cb1.setText("Unselect All");
								cb1.setVisibility(View.VISIBLE);
								lv1.setVisibility(View.VISIBLE);
								 adapter = new Fbadapter(AddFriends.this, filtername,filterpic,sel);
								 lv1.setAdapter(adapter);
					        }
        			} catch (Exception e) {
						e.printStackTrace();
						pb.setVisibility(View.INVISIBLE);
						Toast.makeText(AddFriends.this, "Network Error", Toast.LENGTH_SHORT).show();
					}
			}
        		}
        	});
        	Request.executeBatchAsync(request);
        }
	}
	/**
	 * Switches to the address-book tab; the contacts are queried again on every switch.
	 */
	public void addrbook(View view)
	{
		flag=1;
		cont=0;
		ctotal=0;
		tv3.setText(cont+" selected");
		sendto.clear();
		fb.setEnabled(true);
		adb.setEnabled(false);
		tv1.setVisibility(View.INVISIBLE);
		pb.setVisibility(View.VISIBLE);
		lv1.setVisibility(View.INVISIBLE);
		new LoadContacts().execute();
	}
	protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
		     // Shown whenever the SMS composer returns, whatever resultCode it gives.
		     if(requestCode == 23){
				AlertDialog.Builder builder = new AlertDialog.Builder(AddFriends.this);
				builder.setTitle("Thanks!");
				builder.setMessage("Your Invites are being sent.\nThank you for your support!");
				builder.setPositiveButton("Okay", null);
				builder.show();
			}
	}
	/**
	 * Publishes a feed story tagging the comma-joined uids in tags; the response is only logged,
	 * and an exception while building or starting the request is only printed.
	 */
	public void posttofb(String tags)
	{
	Session session = Session.openActiveSessionFromCache(this);
	String username;
	SharedPreferences settings = getSharedPreferences("UserFile", MODE_PRIVATE);
	username = settings.getString("username","");
	Bundle params = new Bundle();
	params.putString("app_id", getResources().getString(R.string.app_id));	
	params.putString("name", "Get Wi-Fi Wallet now from Play Store!");
	params.putString("caption", "Wi-Fi Wallet");
	params.putString("description", "Join Wi-Fi Wallet and never remember a wifi password again!"+ 
			" Wi-Fi Wallet lets you share your Wi-Fi password with all your friends.");
	params.putString("message", username+" used Wi-Fi Wallet to share a network " );
	params.putString("link", "https://play.google.com/store/apps/details?id=com.syvaria");
	params.putString("place", "155021662189");
	params.putString("tags", tags);
	params.putString("picture", "http://www.apphost.example/logo.jpg");
	try{
	    Request request = new Request(session, "me/feed", params,HttpMethod.POST,
	            new Request.Callback() {

	                public void onCompleted(Response response) {
	                    Log.d("Response", response+ "");
	                }
	        });
	    RequestAsyncTask task = new RequestAsyncTask(request);
	    task.execute();
	    }catch(Exception e){
	        e.printStackTrace();
	    }
	}
	/**
	 * Sends the stored userid and dfid, the uids of friends who already use the app, to
	 * addallfriends.php; post failures end the call without a result.
	 */
	private void addallfriend() throws JSONException {
		HttpClient httpclient = new DefaultHttpClient();
		String strURL=getResources().getString(R.string.RESTurl)+"addallfriends.php";
		HttpPost httppost = new HttpPost(strURL);
			JSONObject json = new JSONObject();
		try {
			SharedPreferences settings = getSharedPreferences("UserFile",MODE_PRIVATE);
			int user_id = settings.getInt("userid",0);        
			json.put("userid",user_id);
			json.put("fid",dfid);
			JSONArray postjson=new JSONArray();
			postjson.put(json);
			httppost.setHeader("json",json.toString());
			httppost.getParams().setParameter("jsonpost",postjson);
			System.out.print(json);
			httpclient.execute(httppost);
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
	}
	/**
	 * Runs addallfriend off the UI thread; it has no UI step and no result.
	 */
	class AddAllFriends extends AsyncTask<String, String, String>  {
		   
		   @Override
		   protected void onPreExecute() {
		       super.onPreExecute();
		   }
		      /**
		   * Sends the friends who already use the app to the server
		   * */
		   protected String doInBackground(String... args) {
				try {
					addallfriend();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		       return null;
		   }
		  
		   protected void onPostExecute(String file_url) {
		   }

		}
	class LoadContacts extends AsyncTask<String, String, String>  {
		   /**
		    * Filled on the background thread and copied into sendto in onPostExecute, so sendto is
		    * only changed on the UI thread.
		    */
		   ArrayList<String> selnum = new ArrayList<String>();//numbers that start out selected
		   
		   @Override
		   protected void onPreExecute() {
		       super.onPreExecute();
		   }
		      /**
		   * Getting all phone numbers from the address book
		   * */
		   protected String doInBackground(String... args) {
			   try {
				   final ArrayList<String> displayName = new ArrayList<String>();//name list
				   final ArrayList<String> num = new ArrayList<String>();//phone list
				   String[] PROJECTION = new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER,ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};
				   ContentResolver cr = getContentResolver();
				   // Each phone row is one entry, so a contact with two numbers shows up twice,
				   // with the same name, sorted by display name.
				   Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PROJECTION, null,null,"display_name ASC");
					String[] nm=new String[cursor.getCount()];
					String[] ph=new String[cursor.getCount()];
					int[] s=new int[cursor.getCount()];
				   	int j=0;
				   if (cursor != null) {
			           try {
			               final int displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			               final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
			               while (cursor.moveToNext()) {
			                   displayName.add(cursor.getString(displayNameIndex));
			                   num.add(cursor.getString(numberIndex));
			               }
			           } finally {
			               cursor.close();
							// toArray fills nm and ph in place, because they were sized from the
							// cursor's row count.
							displayName.toArray(nm);
							num.toArray(ph);
				            int i=displayName.size();
				            // The first 25 rows start out selected. Example: 40 numbers give cont
				            // 25 with flags of 1 for rows 0 to 24, and 10 numbers give cont 10
				            // with all rows selected.
				            if(i>25)
				            {
								cont=25;
				            	for(j=0;j<i;j++)
				            	{
				            		if(j<25)
				            		{
				            			s[j]=1;
				            			// This runs on the background thread, so the numbers go to
				            			// sendto in onPostExecute, on the UI thread.
				            			selnum.add(ph[j]);
				            		}
				            		else
				            			s[j]=0;
				            	}
				            }
				            else
				            {
								cont=i;
				            	for(j=0;j<i;j++)
				            	{
				            			s[j]=1;
				            			selnum.add(ph[j]);
				            	}
				            }
			           }
				   }
					filtercname=cname=nm;
					filtercphone=cphone=ph;
					// After the loops j equals the row count, so csel covers every row; with no
					// rows all the arrays are empty rather than null.
					filterc=csel=removeintnull(s,j);
			    } catch (Exception e) {
					e.printStackTrace();
				}
		       return null;
		   }
		  
		   /**
		        * Shows the loaded contacts if the address book tab is still active
		        * **/
		   protected void onPostExecute(String file_url) {
		       // The result is shown only if the address-book tab is still active; otherwise the
		       // loaded arrays stay set, but sendto is left alone.
		       if(flag==1)
		       {
		    	   pb.setVisibility(View.INVISIBLE);
			    	   // cname is still null only when the load threw before assigning it; an
			    	   // empty address book gives an empty list instead.
			    	   if(cname==null)
			    	   {
							tv1.setVisibility(View.VISIBLE);
							tv1.setText("No Contacts Found");
			    	   }
			    	   else
			    	   {
							lv1.setVisibility(View.VISIBLE);
							tv3.setText(cont+" selected");
							cb1.setChecked(true);
							cb1.setText("Unselect All");
							cb1.setVisibility(View.VISIBLE);
							sendto.clear();
							sendto.addAll(selnum);
				            adapter1 = new Addradapter(AddFriends.this, filtercname,filtercphone,filterc);
				            lv1.setAdapter(adapter1);
			            }
		       }
		   }

		}
	/**
	 * Shows a modal progress dialog, posts the send in the background, and then, when sharing with
	 * Facebook activity enabled, posts a feed story before showing the thank-you alert.
	 */
	class SendRequests extends AsyncTask<String, String, String>  {
		 
		   /**
		    * Before starting background thread Show Progress Dialog
		    * */
		   @Override
		   protected void onPreExecute() {
		       super.onPreExecute();
		       pDialog = new ProgressDialog(AddFriends.this);
		       pDialog.setMessage("Working...");
		       pDialog.setIndeterminate(false);
		       // The dialog can't be dismissed by the user, so the screen is blocked until
		       // onPostExecute closes it.
		       pDialog.setCancelable(false);
		       pDialog.show();
		   }
		      /**
		    * Sending the friend requests or shared access to the server
		    * */
		   protected String doInBackground(String... args) {
				try {
					friendreq();
					} catch (JSONException e) {
					e.printStackTrace();
				}
		       return null;
		   }
		 
		   /**
		        * After completing background task Dismiss the progress dialog
		        * **/
		   protected void onPostExecute(String file_url) {
				if(wid!=0)
			{
			SharedPreferences settings = getSharedPreferences("UserFile", MODE_PRIVATE);
			// The "fbactivity" preference defaults to 1, so the feed story is posted unless it is
			// set to something else.
			fbact=settings.getInt("fbactivity",1);
				if(fbact==1)
				{
					// fid is already trimmed here, so it serves as the tag list of the friends the
					// network was shared with.
					posttofb(fid);
				}
			}
		       pDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(AddFriends.this);
			builder.setTitle("Thanks");
			if(wid!=0)
				builder.setMessage("Your network is shared with selected users.\n\nThank you for your support!");
			else
				builder.setMessage("Your Invites are being sent.\n\nThank you for your support!");
			builder.setPositiveButton("Okay", null);
			builder.show();
		   }
		}
}
