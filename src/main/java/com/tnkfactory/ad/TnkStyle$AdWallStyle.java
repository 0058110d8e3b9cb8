package com.tnkfactory.ad;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class TnkStyle$AdWallStyle extends TnkStyle implements Parcelable {
	// 광고 리스트 화면을 구성하는 각 영역별 스타일을 설정할 수 있습니다.
	public TnkStyle Header = null;							// 헤더 스타일
	public TnkStyle Footer = null;							// 푸터 스타일
	public TnkStyle Section = null;							// 섹션 스타일
	public TnkStyle$ItemStyle Item = null;								// 광고 리스트 스타일
	public TnkStyle$DetailStyle Detail = null;							// 광고 상세 정보 스타일
	public TnkStyle$DialogStyle Dialog = null;							// 다이얼로그 스타일
	public TnkStyle CopyRight = null;						// 카피라잇 스타일
	public TnkStyle CloseButton = null;						// 닫기 버튼 스타일
	
	public int dividerHeight;		// 아이템의 아래에 보이는 divider의 두께
	public int dividerDrawable;		// 아이템 아래에 보이는 디바이더 이미지
	public int dividerColor;		// 디바이더 색상
	
	/**
	 * Builds the default tree. Children that are given no textSize or textColor here, such as
	 * CloseButton, keep whatever the TnkStyle('\0') constructor sets.
	 */
	public TnkStyle$AdWallStyle() {
		super((byte) 0);
		textColor = Color.BLACK;
		Header = new TnkStyle('\0');
		Header.parent = this;
		Header.textSize = 16;
		Header.textColor = 0xff010101;
		Header.height = 40;
		
		Footer = new TnkStyle('\0');
		Footer.parent = this;
		Footer.textSize = 12;
		Footer.textColor = 0xff868686;
		Footer.height = 34;
		
		Section = new TnkStyle('\0');
		Section.parent = this;
		Section.textSize = 12;
		Section.textColor = 0xff010101;
		
		Item = new TnkStyle$ItemStyle();
		Item.parent = this;
		
		Detail = new TnkStyle$DetailStyle();
		Detail.parent = this;
		
		Dialog = new TnkStyle$DialogStyle();
		Dialog.parent = this;
		
		CopyRight = new TnkStyle('\0');
		CopyRight.parent = this;
		CopyRight.textSize = 11;
		CopyRight.textColor = 0xff7c7c7c;
		
		CloseButton = new TnkStyle('\0');
		CloseButton.parent = this;
		
		// dividerDrawable of 0 means no image resource is chosen, so only the height and color
		// describe the divider.
		dividerHeight = 1;
		dividerDrawable = 0;
		dividerColor = 0xffd0d0d0;
	}

	
	/**
	 * Reads fields in exactly the order writeToParcel writes them: base fields, then the eight
	 * child styles, then the three divider ints. Reordering either method breaks the other. Each
	 * child's parent is set again after it is read.
	 */
	public TnkStyle$AdWallStyle(Parcel in) {
		super(in, (byte) 0);
		Header = new TnkStyle(in, '\0');
		Header.parent = this;
		Footer = new TnkStyle(in, '\0');
		Footer.parent = this;
		Section = new TnkStyle(in, '\0');
		Section.parent = this;
		
		Item = new TnkStyle$ItemStyle(in);
		Item.parent = this;
		
		Detail = new TnkStyle$DetailStyle(in);
		Detail.parent = this;
		
		Dialog = new TnkStyle$DialogStyle(in);
		Dialog.parent = this;
		
		CopyRight = new TnkStyle(in, '\0');
		CopyRight.parent = this;
		CloseButton = new TnkStyle(in, '\0');
		CloseButton.parent = this;
		
		dividerHeight = in.readInt();
		dividerDrawable = in.readInt();
		dividerColor = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flags argument is ignored and 0 is passed everywhere. Every child field must be
		// non-null here, because each one is dereferenced.
		super.writeToParcel(dest, 0);
		Header.writeToParcel(dest, 0);
		Footer.writeToParcel(dest, 0);
		Section.writeToParcel(dest, 0);
		Item.writeToParcel(dest, 0);
		Detail.writeToParcel(dest, 0);
		Dialog.writeToParcel(dest, 0);
		CopyRight.writeToParcel(dest, 0);
		CloseButton.writeToParcel(dest, 0);
		
		// The divider ints go last, to match the end of the Parcel constructor.
		dest.writeInt(dividerHeight);
		dest.writeInt(dividerDrawable);
		dest.writeInt(dividerColor);
	}
	
	/**
	 * A raw Creator whose createFromParcel delegates to the Parcel constructor, and whose newArray
	 * returns an empty typed array of the requested size.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public TnkStyle$AdWallStyle createFromParcel(Parcel in) {
			return new TnkStyle$AdWallStyle(in);
		}
 
		public TnkStyle$AdWallStyle[] newArray(int size) {
			return new TnkStyle$AdWallStyle[size];
		}
	};
}
