// Replacement for smarttop's Street bean.
package com.smarttop.library.bean;

public class Street extends Area {
}
