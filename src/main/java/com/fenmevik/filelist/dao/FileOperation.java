package com.fenmevik.filelist.dao;

/**
 * Kind of file action; None means no action and Fail a failed one.
 */
public enum FileOperation {
	None,
	Move,									//이동
	Delete,									//삭제
	Rename,									//이름 변경
	Copy,									//카피 액션
	Fail									//실패 
}
