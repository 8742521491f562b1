/*
 * One saved counter row, with fields in the table's column order.
 */
package com.zalnelin

data class Counter(val _id:Int=0,val count: Int=0,val name:String="",val date:String="",val state: Int=0)
