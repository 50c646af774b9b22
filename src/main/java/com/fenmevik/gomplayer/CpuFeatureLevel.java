/*
 * Gives each CPU level an int code and maps codes back to levels. An unmatched code maps to
 * UNKNOWN.
 */
package com.fenmevik.gomplayer;

public enum CpuFeatureLevel {
	UNKNOWN(0x00), ARMV7A_NEON(0x10), ARMV7A_TEGRA2(0x11), ARMV7A(0x12), ARMV6FPU(0x13), ARMV6(0x14), ARM(0x19), X86(0x20), MIPS(0x30);

	int code = 0x00;

	private CpuFeatureLevel(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * For example, fromCode(0x15) or fromCode(0x00) returns UNKNOWN. The 0x19 case has no break,
	 * but it falls only into an empty default, so it still returns ARM.
	 */
	public static CpuFeatureLevel fromCode(int code) {
		CpuFeatureLevel ret = CpuFeatureLevel.UNKNOWN;

		switch (code) {
		case 0x10:
			ret = CpuFeatureLevel.ARMV7A_NEON;
			break;
		case 0x11:
			ret = CpuFeatureLevel.ARMV7A_TEGRA2;
			break;
		case 0x12:
			ret = CpuFeatureLevel.ARMV7A;
			break;
		case 0x13:
			ret = CpuFeatureLevel.ARMV6FPU;
			break;
		case 0x14:
			ret = CpuFeatureLevel.ARMV6;
			break;
		case 0x20:
			ret = CpuFeatureLevel.X86;
			break;
		case 0x30:
			ret = CpuFeatureLevel.MIPS;
			break;
		case 0x19:
			ret = CpuFeatureLevel.ARM;
		default:
			break;
		}

		return ret;
	}
}
