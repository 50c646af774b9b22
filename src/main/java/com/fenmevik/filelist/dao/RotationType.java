/*
 * Names eight orientations, four rotations and their mirrored forms, each carrying an index from 0
 * to 7 in the field called degrees, so ROTATION_90.getDegrees() returns 1, not 90.
 */
package com.fenmevik.filelist.dao;

public enum RotationType
{
	ROTATION_DEFAULT(0),
	ROTATION_00(0),
	ROTATION_90(1),
	ROTATION_180(2),
	ROTATION_270(3),
	ROTATION_00_MIRROR(4),
	ROTATION_90_MIRROR(5),
	ROTATION_180_MIRROR(6),
	ROTATION_270_MIRROR(7),
	;

	int degrees = 0;
	RotationType(int degrees) {
		this.degrees = degrees;
	}
	
	public int getDegrees(){
		return degrees;
	}
	
	/**
	 * Values outside 0 to 7, such as -1 or 8, fall through the switch and give ROTATION_DEFAULT,
	 * whose value 0 is the same as ROTATION_00.
	 */
	public static RotationType fromIndex(int rotation){
		RotationType type = ROTATION_DEFAULT;

		switch(rotation){
			case 0:
				type = ROTATION_00;
				break;
			case 1:
				type = ROTATION_90;
				break;
			case 2:
				type = ROTATION_180;
				break;
			case 3:
				type = ROTATION_270;
				break;
				
			case 4:
				type = ROTATION_00_MIRROR;
				break;
			case 5:
				type = ROTATION_90_MIRROR;
				break;
			case 6:
				type = ROTATION_180_MIRROR;
				break;
			case 7:
				type = ROTATION_270_MIRROR;
				break;
		}
		
		return type;
	}
}
