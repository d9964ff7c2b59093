/*
 * Stateless helpers for angle arithmetic in radians and degrees, distances, formatted time and
 * score strings, and random jitter.
 */
package com.quavolia.common;


import java.text.DecimalFormat;

public class Utils {
	
	public static final int NONE = -1;
	public static final int CLOCKWISE = 0;
	public static final int ANTI_CLOCKWISE = 1;
	
	private static DecimalFormat mTimeFormat = new DecimalFormat("#0.0");    
	private static DecimalFormat mNumberFormat = new DecimalFormat("###,###,###,###,###,###");    

	/**
	 * Returns the direction from a to b in radians, from 0 up to 2π. It is zero toward negative y
	 * and grows toward positive x. The branches move atan's half-range result into the right
	 * quadrant: a at 0,0 and b at 1,1 give atan(-1) plus π, which is 3π/4. Coincident points give
	 * NaN.
	 */
	public static float getAngle(float aX, float bX, float aY, float bY) {
		float opposite = bX - aX;
		float adjacent = aY - bY;
		float angle = (float) Math.atan(opposite / adjacent);

		if (opposite >= 0 && adjacent < 0) {
			angle += Math.PI;
		} else if (opposite < 0 && adjacent >= 0) {
			angle += Math.PI * 2;
		} else if (opposite < 0) {
			angle += Math.PI;
		} 

		return angle;
	}

	public static float invertAngle(float angle) {
		angle = (float) (angle - Math.PI);
		if (angle < 0) {
			angle = (float) (angle + (Math.PI * 2));
		}
		return angle;
	}



	/**
	 * Chooses the turn direction from the signed difference. For example, 0.5 minus 0.2 is 0.3,
	 * which is under π, so the result is ANTI_CLOCKWISE. A difference beyond ±π takes the opposite
	 * direction.
	 */
	public static int fastestRoute(float aAngle, float bAngle) {
		float difference = aAngle - bAngle;




		// Differences below 4 degrees need no turn
		if (Math.abs(Math.abs(difference)) < (4 * (Math.PI) /180) ) {
			return NONE;
		} else {
			if (difference > 0) {
				if (difference < Math.PI) {
					return ANTI_CLOCKWISE;								
				} else {
					return CLOCKWISE;				
				}

			}
			if (difference < 0) {
				if (difference > -Math.PI) {
					return CLOCKWISE;								
				} else {
					return ANTI_CLOCKWISE;				
				}
			}			
		}
		return NONE;
	}

	public static float cleanAngle(float angle) {
		while (angle > Math.PI * 2) {
			angle = (float) (angle - (Math.PI * 2));
		}
		while (angle < 0) {
			angle = (float) (angle + (Math.PI * 2));
		}
		return angle;

	}

	public static float cleanAngleDegrees(float angle) {
		while (angle > 360) {
			angle = angle - 360;
		}
		while (angle < 0) {
			angle = angle + 360;
		}
		return angle;

	}

	public static float distance(float touchX, float touchY, float aimX, float aimY) {
		return (float) Math.sqrt((float)(Math.pow((touchX - aimX),2) + Math.pow(touchY - aimY,2)));
	}

	/**
	 * Frames are counted at 60 per second, so 95 frames render as 1.6s, and zero renders as a
	 * dash.
	 */
	public static String renderTime(int timeFrames) {
		String time = "";
		if (timeFrames == 0) {
			time = "-";
		} else {
			double seconds = (double) timeFrames / 60;
			time = String.valueOf(mTimeFormat.format(seconds)) + "s";   
		}  
		return time;
	}

	public static String renderScore(int score) {
		return mNumberFormat.format(score);
	}
	
	
	
	public static float getDegrees(float sx, float sy, float dx, float dy) {
		return (float) (180 + Math.toDegrees(Math.atan2(dy - sy, dx - sx)));
	}	

	public static float fuzz(float number, float fuzziness){
		return (float) (number + ((Math.random() * fuzziness) - (fuzziness / 2))); 
	}

	/**
	 * Draws a distance uniformly up to fuzziness^(1/intensity) and raises it to intensity. The
	 * result stays within fuzziness of center and bunches near it when intensity is above 1. For
	 * example, fuzziness 100 and intensity 2 turn a draw of 5 into 25.
	 */
	public static float scaledFuzz(float center, float fuzziness, float intensity) {
		float distance = (float) (Math.random() * Math.pow(fuzziness,(1f/intensity)));
		float number = (float) Math.pow(distance, intensity);

		if (Math.round(Math.random()*1) != 0) {
			number = -number;
		}
		return center + number;
	}

	public static float scaledFuzz(float fuzziness, float intensity) {
		return scaledFuzz(0, fuzziness, intensity);
	}

}
