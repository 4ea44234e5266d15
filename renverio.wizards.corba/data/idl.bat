@echo off
rem Runs JacORB's IDL compiler (idl.jar beside this script) with the arguments given, e.g. -d <dir> <file.idl>.
java -cp "%~dp0idl.jar" org.jacorb.idl.parser %*
