/*
 * Holds the program codes that have skip history, and produces new lists when a code is added.
 */
package jp.co.talrotia.data

data class PRG003ChapterSkipHistories(
  val items: List<Item>
) {

  fun hasPlayProgram(programCode: String): Boolean = items.any { it.programCode == programCode }

  /**
   * newListOf returns this when the code is present, so it never adds a duplicate: ["A"] with "A"
   * stays ["A"], while "B" gives ["A","B"].
   */
  fun newListOf(programCode: String): PRG003ChapterSkipHistories =
    if (hasPlayProgram(programCode)) this else PRG003ChapterSkipHistories(
      items.toMutableList().apply {
        add(Item(programCode = programCode))
      }
    )

  data class Item(
    val programCode: String
  )
}
