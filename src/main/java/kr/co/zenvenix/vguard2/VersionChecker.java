package kr.co.zenvenix.vguard2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;

class VersionChecker{

	//서버 URL
	private final String serverUrl = "http://update22.example:8080/Update_Server/version.jsp";

	//저장 디렉토리
	private String dataPath = null;

	private Context context = null;
	
	//App의 PackageName
	private String packageName = "";
	
	/**
	* VersionChecker 생성자<br>
	* 데이터 디렉토리와 패키지명을 설정
	*
	* @param context 실행 컨텍스트
	*/
	public VersionChecker(Context context){
		//디렉토리 셋팅
		dataPath = context.getApplicationInfo().dataDir + "/";

		//패키지 셋팅
		packageName = context.getApplicationContext().getPackageName();
	
	}
	
		
		
	/////////////////////////////////////////////////////////////////////////////
	//				외부에서 호출하면 좋습니다.
	/////////////////////////////////////////////////////////////////////////////		
	/**
	* 버전체크 담당을 합니다.<br>
	* 로컬과 서버의 버전을 비교한 결과를 반환합니다.
	* @return int 에러코드 버전업에 관련한 에러코드
	*/
	public int compareVersions() {
		
		int iError = 2;


		//마지막 검사 시간으로부터 검사 간격이 지났을 경우에만 업데이트 체크
		if (isCheckDue(context)) {
		
			String getVerValue = fetchServerVersion().trim();			// 서버의 버전정보를 가져옴
			String[] arrSplitRow = getVerValue.split(",");				// 콤마로 분리
			String verValue = arrSplitRow[0];							// 버전정보를 분리함
	
			String saveVerValue = readLocalVersion(); //로컬의 버전정보를 읽음
			
			//버전이 * 의 값일 경우 업데이트 하지 않음.(버전정보를 받아오지 못한 경우)			
			if(verValue.equals("*") || saveVerValue.equals("*")) {				
				iError = 0; // none을 반환
			} else if (verValue.endsWith("*TimeoutException")) {	// Http timeout일 경우
				iError = -2;	// timeout을 반환함.
			} else if (!verValue.equals(saveVerValue)) {      
				iError = 1;	// update 반환
			} else if (verValue.equals(saveVerValue)) {
				iError = 0; // none 반환
			}
		}
		
		return iError;
		
	}

	
	
	/**	
	* 업데이트 간격 시간 동안 업데이트 검사를 하지 않았는지 여부를 판단한다.
	* 네이티브 라이브러리(EdexJNI)에서 업데이트 간격의 시간을 받아와 마지막 업데이트 검사를 한 시간과
	* 현재 시간과 비교한다. 마지막 검사 시간은 버전 파일의 세 번째 줄에 있는 밀리세컨드를 읽어온다.
	* @param context
	* @return 마지막 검사 후 업데이트 간격이 지났거나 확인할 수 없다면 true, 간격 이내라면 false
	*/
	private boolean isCheckDue(Context context) {
		
	      int intervalBetweenChecks = 0;
    	  try{
    	      EdexJNI exJNI = new EdexJNI();
    		  intervalBetweenChecks = exJNI.GetBreakTime();
    	  }catch(UnsatisfiedLinkError err){
    		  // 네이티브 라이브러리가 로드되지 않았으면 로드 후 다시 시도
    	      System.loadLibrary("edex");
			  
    	      EdexJNI exJNI = new EdexJNI();
    		  intervalBetweenChecks = exJNI.GetBreakTime();
    	  }
		boolean boolIsCheckPeriod = true;
		
		if(intervalBetweenChecks != 0){

			BufferedReader rdrLastVerFile = null;

			long lLastCheckTime = -1;
			try {					
				 rdrLastVerFile = new BufferedReader(new FileReader(dataPath + DexUpdater.verFileName));
			
				 String timLine = "";
				 int countLines = 0;
				 do {				// 세 번째 줄에 있는 체크 시간을 읽어옴
					timLine = rdrLastVerFile.readLine();
					countLines++;
				 } while (countLines < 3);
				 
				if( timLine== null || timLine.length() == 0 )
					return true;
				
				// 마지막 업데이트 검사한 시간을 나타냄
				lLastCheckTime = Long.parseLong(timLine);
				
				//현재시간을 얻는다.
				Calendar calendar = Calendar.getInstance();
				long lNowMilTime = calendar.getTimeInMillis();

				//마지막 체크시간과 현재시간의 차이가 조사간격이하가 아니면 true를 리턴한다.
				if(((lNowMilTime - lLastCheckTime) < 0) || ((lNowMilTime - lLastCheckTime) > intervalBetweenChecks)){
					boolIsCheckPeriod = true;
				}else{
				  boolIsCheckPeriod = false;
				}
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(rdrLastVerFile!=null){
					try {
						rdrLastVerFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}else{
			boolIsCheckPeriod = true;
		}

	 	return boolIsCheckPeriod;

	}

	public String fetchServerVersion() {

		InputStream is = null;
		HttpURLConnection conn = null;

		String line = "";

		try {
			byte buffer[] = new byte[1024];
			URL url = null;
			url = new URL(serverUrl);			
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(3 *  1024);
			conn.setReadTimeout(5 * 1024);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestProperty("Connection", "close");
			
			String strKeyEnc = BlowfishCipher.encrypt(VGuardManager.getInstance().AuthKey);
			
			conn.setRequestProperty("KEY", strKeyEnc);

			String snEncrypt = BlowfishCipher.encrypt(VGuardManager.getInstance().DeviceId());
			conn.setRequestProperty("MID", snEncrypt);
			
			String pkgnameEncrypt = BlowfishCipher.encrypt(packageName);
			conn.setRequestProperty("PKG", pkgnameEncrypt);
						
			//HTTP 요청을 보내 version.jsp의 응답을 읽는다.
			is = conn.getInputStream();
			int leng = 0;
			while((leng = is.read(buffer)) != -1)
			{
				line = new String(buffer, 0, leng, "euc-kr");

				line = line.trim();

				// 앞에 붙은 빈 줄(\r\n\r\n)을 제거
				if (line.startsWith("\r\n\r\n")) {
					line = line.substring(4, line.length());
				}
				if(line.length() > 0 )  break;
			}
		} catch (SocketTimeoutException e) {
			
			e.printStackTrace();
						
			return "*" + "TimeoutException";
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
			return "*";				

		} finally {
			conn.disconnect();

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return line;
	}
	


	//로컬 버전 읽기
	public String readLocalVersion()
	{
		BufferedReader rdrVersionFile = null;
		String strVersion = "*"; 
		try{			
			String searchPath = dataPath + DexUpdater.verFileName;

			rdrVersionFile = new BufferedReader(new FileReader(searchPath));
			String line="";
			
			do{
				line = rdrVersionFile.readLine();
				
				if(line != null) {
					if(line.length() > 0) break;
				}
				
			}while(line != null);
			
			
			rdrVersionFile.close(); 
			
			if(line != null){
				strVersion = line;
			}
			//파일이 없을경우처리
		}catch(FileNotFoundException e){
			
			if(rdrVersionFile!=null){
				try {
					rdrVersionFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			strVersion = "*"; 
			
			return strVersion;
			
		}catch(IOException e){
			
			if(rdrVersionFile!=null){
				try {
					rdrVersionFile.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

	
			System.err.println(e);
			strVersion = "*"; 
			return strVersion;
		}
		
		String[] arrStrVersion = strVersion.split(",");   // 콤마로 분리
		strVersion = arrStrVersion[0].toString();		// 버전 부분만 strVersion 변수에 대입
		
		return strVersion;
	}
}
