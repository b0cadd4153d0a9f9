package app.modifier

/** Condition of a static boolean predicate. */
enum class StaticCondition { IsTrue, IsFalse }

/** Equality condition (dark mode, static string). */
enum class ModeCondition { Is, IsNot }

/** Existence condition (creative copy). */
enum class CopyCondition { Exists, NotExists }

/** Ordering condition (breakpoint, position, progression, custom and domain state). */
enum class UiCondition { Is, IsNot, IsAbove, IsBelow }
