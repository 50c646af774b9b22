package com.fenmevik.gomplayer;

import android.os.Build;

import com.fenmevik.utils.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Picks one CpuFeatureLevel for this device from the Build ABI strings and /proc/cpuinfo, and
 * returns it as an int code.
 */
public class CpuFeature {

	public final static String PACKAGE_MIPS = "com.fenmevik.gomplayer.mips";
	public final static String PACKAGE_X86 = "com.fenmevik.gomplayer.x86";
	public final static String PACKAGE_ARM = "com.fenmevik.gomplayer.arm";
	public final static String PACKAGE_ARMV6 = "com.fenmevik.gomplayer.armv6";
	public final static String PACKAGE_ARMV6_FPU = "com.fenmevik.gomplayer.armv6fpu";
	public final static String PACKAGE_TEGRA2 = "com.fenmevik.gomplayer.tegra2";
	public final static String PACKAGE_BASE = "com.fenmevik.gomplayer";

	/**
	 * Overwritten by every detectCpuFeature call, including the UNKNOWN result when cpuinfo can't
	 * be read.
	 */
	private static CpuFeatureLevel cachedFeature = CpuFeatureLevel.UNKNOWN;

	/**
	 * Never throws. Any Exception or Error is logged and turned into UNKNOWN's code, 0x00.
	 */
	public static int getCpuFeature() {
		int ret = CpuFeatureLevel.UNKNOWN.getCode();
		try {
			ret = detectCpuFeature();
		} catch (Exception e) {
			Logger.error("getCpuFeature", e.getMessage(), e);
			ret = CpuFeatureLevel.UNKNOWN.getCode();
		} catch (Throwable e) {
			Logger.error("getCpuFeature", e.getMessage(), e);
			ret = CpuFeatureLevel.UNKNOWN.getCode();
		}

		return ret;
	}

	public static int detectCpuFeature() {

		// Determine from the device ABI and /proc/cpuinfo
		// whether the CPU supports ARMv7/ARMv6/NEON/VFP/X86/MIPS.
		int canDefCpuFeature = 0; // ARMv7
		int canDefArmV6 = 0;
		int canDefX86 = 0;
		int canDefMips = 0;

		// The ABI check seeds the flags before cpuinfo is read. armeabi-v7a also sets ARMv6.
		// CPU_ABI2 is checked only for the two ARM ABIs.
		if (Build.CPU_ABI.equals("armeabi-v7a") || Build.CPU_ABI2.equals("armeabi-v7a")) {
			// ABI: ARMv7
			canDefCpuFeature = 1;
			canDefArmV6 = 1;
		} else if (Build.CPU_ABI.equals("armeabi") || Build.CPU_ABI2.equals("armeabi")) {
			// ABI: ARM
			canDefArmV6 = 1;
		} else if (Build.CPU_ABI.equals("x86")) {
			// ABI: X86
			canDefX86 = 1;
			canDefCpuFeature = 0;
		} else if (Build.CPU_ABI.equals("mips")) {
			// ABI: MIPS
			canDefMips = 1;
			canDefCpuFeature = 0;
		}

		int can_use_ARMV7 = canDefCpuFeature;
		int can_use_NEON = 0;
		int can_use_VFP = 0; // 여기서 TEGRA2 판단을 위해 VFP값만 따로 저장	
		int can_use_X86 = canDefX86;
		int can_use_MIPS = canDefMips;

		int can_use_ARMV6 = canDefArmV6;

		// Read the cpuinfo file for further CPU features.
		try {
			FileReader input = new FileReader("/proc/cpuinfo");
			BufferedReader br = new BufferedReader(input);

			while (true) {
				String line = br.readLine();
				if (line == null)
					break;

				// Flags only ever go from 0 to 1, so a later line can't undo an earlier match.
				if (can_use_ARMV7 == 0 && line.contains("ARMv7")) {
					can_use_ARMV7 = 1;
					// ARMV7이면은 자동으로 ARMV6 
					can_use_ARMV6 = 1;
				}

				if (can_use_ARMV7 == 0 && can_use_ARMV6 == 0 && line.contains("ARMv6")) {
					can_use_ARMV6 = 1;
				}

				// ARM7 혹은 ARM6가 아닐 때만 X86 판단
				if (can_use_ARMV6 == 0 && can_use_ARMV7 == 0 && can_use_X86 == 0) {
					if (line.contains("clflush size")) {
						can_use_X86 = 1;
					}
				}

				// ARM 6/7 및 X86도 아니고, 아직 정확히 판단을 못하고 MIPS 만 구분하기 위하여
				if (can_use_ARMV6 == 0 && can_use_ARMV7 == 0 && can_use_X86 == 0 && can_use_MIPS == 0) {
					if (line.contains("microsecond timers")) {
						can_use_MIPS = 1;
					}
				}

				// NEON이 있다면 무조건 ARM7 이상임
				if (can_use_NEON == 0 && line.contains("neon")) {
					can_use_NEON = 1;
				}

				// Tegra2 능력치 판단을 위하여..
				if (can_use_VFP == 0 && line.contains("vfp")) {
					can_use_VFP = 1;
				}
			}

			input.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			// A read failure returns UNKNOWN even when the ABI already identified the CPU.
			cachedFeature = CpuFeatureLevel.UNKNOWN;
			return cachedFeature.getCode();
		}

		// Find best suitable package to use.
		if (can_use_MIPS != 0) {
			cachedFeature = CpuFeatureLevel.MIPS;
		} else if (can_use_X86 != 0) {
			cachedFeature = CpuFeatureLevel. X86;
			// 여기 부터는 ARMV7 처리 루틴 
		} else if (can_use_ARMV7 != 0) {
			if (can_use_NEON != 0)
				cachedFeature = CpuFeatureLevel.ARMV7A_NEON;
			// ARM7에 VFP 있는 경우
			else if (can_use_VFP != 0)
				cachedFeature = CpuFeatureLevel.ARMV7A_TEGRA2;
			else
				cachedFeature = CpuFeatureLevel.ARM;
		} else if (can_use_ARMV6 != 0) {
			// 여기 부터는 ARMV6 처리 루틴
			if (can_use_VFP != 0)
				cachedFeature = CpuFeatureLevel.ARMV6FPU;
			else
				cachedFeature = CpuFeatureLevel.ARMV6;
		} else {
			cachedFeature = CpuFeatureLevel.ARM;
		}
		
		return cachedFeature.getCode();
	}

	public static native int nativeGetCpuFeature();
}
