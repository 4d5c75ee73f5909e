/*
 * Loads a program list entry's group detail by passing its program_group_code to
 * PRG003.loadProgramGroup and returning that result unchanged.
 */
package jp.co.talrotia.Activity

import com.github.michaelbull.result.Result

import jp.co.talrotia.data.ApiErrorEntity
import jp.co.talrotia.data.ProgramGroupDetailEntity
import jp.co.talrotia.data.ProgramList

import retrofit2.Response

suspend fun loadProgramGroupsResult(
	prg: PRG003,
	list: ProgramList
): Result<Response<ProgramGroupDetailEntity>, ApiErrorEntity> {
	return prg.loadProgramGroup(list.program_group_code)
}
